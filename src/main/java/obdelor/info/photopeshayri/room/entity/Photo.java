/*
 * Maps one photo row of tb_photo, one field per column. Its column names, types and unique index
 * must match the DDL and the checks in PhotoRoomDatabase_Impl, or Room rejects the database when
 * opening it. The fields are private, so Room reads and writes them through the getters and
 * setters, which it pairs with each field by the field's name.
 */
package obdelor.info.photopeshayri.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One photo of the search service. photo_id is the service's id; it is unique, so the DAO's
 * OR REPLACE keeps one row for a photo found under several categories.
 */
@Entity(tableName = "tb_photo", indices = {@Index(value = {"photo_id"}, unique = true)})
public class Photo {
    // On insert, an _id of 0 counts as unset, and SQLite assigns the next id.
    @PrimaryKey(autoGenerate = true)
    private int _id;
    // The column is nullable, and SQLite's unique index allows any number of NULLs, so rows
    // without a photo_id are not merged.
    @ColumnInfo(name = "photo_id")
    private String photoId;
    @ColumnInfo(name = "author_name")
    private String authorName;
    @ColumnInfo(name = "author_url")
    private String authorUrl;
    // The field's spelling differs from the column name; @ColumnInfo links them, and the getter
    // and setter must keep the field's spelling for Room to pair them.
    @ColumnInfo(name = "trigger_url")
    private String tirggerUrl;
    @ColumnInfo(name = "small_url")
    private String smallUrl;
    @ColumnInfo(name = "download_url")
    private String downloadUrl;
    @ColumnInfo(name = "thumnail_url")
    private String thumnailUrl;
    // Stored as TEXT, so any ordering on this column compares strings, not times.
    @ColumnInfo(name = "create_time")
    private String createTime;
    // An int maps to INTEGER NOT NULL and defaults to 0 when not set.
    @ColumnInfo(name = "likes")
    private int likes;
    // Like likes, these are NOT NULL integers and start at 0.
    @ColumnInfo(name = "width")
    private int width;
    @ColumnInfo(name = "height")
    private int height;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public String getTirggerUrl() {
        return tirggerUrl;
    }

    public void setTirggerUrl(String tirggerUrl) {
        this.tirggerUrl = tirggerUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getThumnailUrl() {
        return thumnailUrl;
    }

    public void setThumnailUrl(String thumnailUrl) {
        this.thumnailUrl = thumnailUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
