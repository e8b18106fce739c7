package obdelor.info.photopeshayri.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders. Each getter makes its folder before it returns it.
 */
public class FolderProvider {

    private static FolderProvider sInstance;

    private final Context mContext;

    private FolderProvider(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized FolderProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FolderProvider(context);
        }
        return sInstance;
    }

    private File root() {
        return mContext.getExternalFilesDir(null);
    }

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir;
    }

    /** Font index and font files. */
    public File getFontDir() {
        return dir(root(), "font");
    }

    /** The editor's working JSON layers. */
    public File getTextDir() {
        return dir(root(), "text");
    }

    /** Saved works: p_<key>.json with its out_ and back_ images. */
    public File getProjectDir() {
        return dir(root(), "project");
    }

    public File getCacheDir() {
        return dir(mContext.getExternalCacheDir(), "work");
    }

    /** The blurred background of the editor. */
    public File getBitmapCacheFile() {
        return new File(getCacheDir(), "bitmap_cache.jpg");
    }

    /** Copies for the gallery. */
    public File getSaveDir() {
        return dir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoPeShayari");
    }
}
