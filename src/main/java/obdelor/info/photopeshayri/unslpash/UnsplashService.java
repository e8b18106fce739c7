package obdelor.info.photopeshayri.unslpash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The credit links: a photographer's page and the service's own page, opened in the browser.
 */
public class UnsplashService {
    private static final String SERVICE_URL = "https://unsplash.com/";

    public static void PhotoLink(Context context, String url) {
        open(context, url);
    }

    public static void AppLink(Context context) {
        open(context, SERVICE_URL);
    }

    private static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
