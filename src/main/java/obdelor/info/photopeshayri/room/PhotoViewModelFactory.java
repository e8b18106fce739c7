/*
 * Lets ViewModelProvider build a PhotoViewModel that needs an Application and a query. create
 * ignores the requested class and always returns a PhotoViewModel, so only that class may be
 * requested through it.
 */
package obdelor.info.photopeshayri.room;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Gives PhotoViewModel its query.
 */
public class PhotoViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final Application mApplication;
    private final String mQuery;

    public PhotoViewModelFactory(Application application, String query) {
        mApplication = application;
        mQuery = query;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The unchecked cast holds only when T is PhotoViewModel; any other class fails with
        // ClassCastException where the caller uses the result.
        return (T) new PhotoViewModel(mApplication, mQuery);
    }
}
