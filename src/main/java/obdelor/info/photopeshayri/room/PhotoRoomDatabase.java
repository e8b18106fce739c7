package obdelor.info.photopeshayri.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import obdelor.info.photopeshayri.room.dao.MyDao;
import obdelor.info.photopeshayri.room.entity.Category;
import obdelor.info.photopeshayri.room.entity.Mapping;
import obdelor.info.photopeshayri.room.entity.Photo;

/**
 * The photo database, db_room_photo. MainActivity copies the bundled asset of the same name into
 * place on the first launch. Room builds PhotoRoomDatabase_Impl, found by its name.
 */
@Database(entities = {Photo.class, Category.class, Mapping.class}, version = 1, exportSchema = false)
public abstract class PhotoRoomDatabase extends RoomDatabase {

    private static volatile PhotoRoomDatabase INSTANCE;

    public abstract MyDao myDao();

    public static PhotoRoomDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (PhotoRoomDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            PhotoRoomDatabase.class, "db_room_photo").build();
                }
            }
        }
        return INSTANCE;
    }
}
