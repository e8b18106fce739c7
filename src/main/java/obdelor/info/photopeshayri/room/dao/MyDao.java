/*
 * Declares the reads and writes over three tables: tb_photo holds photos, tb_mapping links a
 * photo_id to a category string, and tb_category holds categories with a thumnail. Photo inserts
 * replace conflicting rows, while mapping and category inserts skip them. The three photo listings
 * come back as paging factories, so callers load them one page at a time.
 */
package obdelor.info.photopeshayri.room.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import obdelor.info.photopeshayri.room.entity.Category;
import obdelor.info.photopeshayri.room.entity.Mapping;
import obdelor.info.photopeshayri.room.entity.Photo;

@Dao
public interface MyDao {

    // tb_photo
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertPhoto(Photo photo);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertPhotos(List<Photo> photos);

    /**
     * Most-liked first; the order of rows with equal likes is not fixed.
     */
    @Query("SELECT * FROM tb_photo ORDER BY likes DESC")
    DataSource.Factory<Integer, Photo> findPhotoOrderLike();

    /**
     * create_time is held as text, so "newest" means the largest string.
     */
    @Query("SELECT * FROM tb_photo ORDER BY create_time DESC")
    DataSource.Factory<Integer, Photo>  findPhotoOrderDate();

    // tb_mapping
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertMapping(Mapping mapping);
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insertMappings(List<Mapping> mappings);

    // tb_category
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertCategory(Category category);
    @Delete
    void deleteCategory(Category category);
    @Query("DELETE FROM tb_category")
    void deleteAllCategory();
    @Query("UPDATE tb_category SET thumnail = :thumnail WHERE category = :category")
    int updateCategoryThumnail(String category, String thumnail);
    @Query("SELECT * FROM tb_category")
    List<Category> findCategory();

    @Query("SELECT COUNT(*) FROM tb_mapping WHERE category = :category")
    Integer getCategoryPhotoCount(String category);

    /**
     * The argument is compared with the ko column.
     */
    @Query("SELECT * FROM tb_category WHERE ko = :category")
    List<Category> findCategory(String category);

    /**
     * Returns only photos whose photo_id has a tb_mapping row for this category, most-liked first.
     */
    @Query("SELECT * FROM tb_photo WHERE photo_id IN (SELECT photo_id FROM tb_mapping WHERE category = :category ) ORDER BY likes DESC")
    DataSource.Factory<Integer, Photo> findPhotoCategory(String category);


}
