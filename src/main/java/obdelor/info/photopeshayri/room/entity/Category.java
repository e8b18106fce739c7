package obdelor.info.photopeshayri.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A photo category: the English name is the search word, ko the Korean name. category is unique,
 * so the DAO's OR IGNORE keeps a searched category once.
 */
@Entity(tableName = "tb_category", indices = {@Index(value = {"category"}, unique = true)})
public class Category {
    @PrimaryKey(autoGenerate = true)
    private int _id;
    @ColumnInfo(name = "category")
    private String category;
    @ColumnInfo(name = "thumnail")
    private String thumnail;
    @ColumnInfo(name = "ko")
    private String ko;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getThumnail() {
        return thumnail;
    }

    public void setThumnail(String thumnail) {
        this.thumnail = thumnail;
    }

    public String getKo() {
        return ko;
    }

    public void setKo(String ko) {
        this.ko = ko;
    }
}
