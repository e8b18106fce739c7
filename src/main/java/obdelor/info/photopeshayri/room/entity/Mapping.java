package obdelor.info.photopeshayri.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Links a photo to a category it was found under; each pair once (the DAO inserts with OR IGNORE).
 */
@Entity(tableName = "tb_mapping", indices = {@Index(value = {"photo_id", "category"}, unique = true)})
public class Mapping {
    @PrimaryKey(autoGenerate = true)
    private int _id;
    @ColumnInfo(name = "photo_id")
    private String photoId;
    @ColumnInfo(name = "category")
    private String category;

    public int get_id() {
        return _id;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
