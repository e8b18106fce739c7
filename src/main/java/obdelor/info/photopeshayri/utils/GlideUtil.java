/*
 * Loads a URL into an ImageView, or clears the view, through Glide. First it finds the activity
 * behind the view's context and does nothing if that activity is destroyed.
 */
package obdelor.info.photopeshayri.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {

    public static void loadImage(String url, ImageView view) {
        if (isDestroyed(view)) {
            return;
        }
        Glide.with(view).load(url).into(view);
    }

    public static void clear(ImageView view) {
        if (isDestroyed(view)) {
            return;
        }
        Glide.with(view).clear(view);
    }

    // Glide refuses a destroyed activity
    private static boolean isDestroyed(ImageView view) {
        Context context = view.getContext();
        // Unwraps wrapper layers until it reaches an Activity or a plain context. A context with
        // no activity behind it ends the loop and counts as not destroyed.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }
}
