package obdelor.info.photopeshayri.room;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import obdelor.info.photopeshayri.room.dao.MyDao;
import obdelor.info.photopeshayri.room.entity.Photo;

/**
 * The stored photos of one query, paged 30 at a time: "Popular" lists every photo by likes,
 * "Recently" by date, any other query the photos of that category.
 */
public class PhotoViewModel extends AndroidViewModel {

    public LiveData<PagedList<Photo>> mData;

    public PhotoViewModel(@NonNull Application application, String query) {
        super(application);
        MyDao dao = PhotoRoomDatabase.getDatabase(application).myDao();

        DataSource.Factory<Integer, Photo> factory;
        if ("Popular".equals(query)) {
            factory = dao.findPhotoOrderLike();
        } else if ("Recently".equals(query)) {
            factory = dao.findPhotoOrderDate();
        } else {
            factory = dao.findPhotoCategory(query);
        }
        // Placeholders are on, so the adapter gets null items for rows not loaded yet.
        mData = new LivePagedListBuilder<>(factory, 30).build();
    }
}
