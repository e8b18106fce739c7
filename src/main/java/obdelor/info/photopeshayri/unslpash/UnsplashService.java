package obdelor.info.photopeshayri.unslpash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import obdelor.info.photopeshayri.R;

/**
 * The credit links: a photographer's page and the service's own page, opened in the browser with
 * the referral parameters the service asks of apps.
 */
public class UnsplashService {
    private static final String SERVICE_URL = "https://unsplash.com/";

    public static void PhotoLink(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        open(context, url);
    }

    public static void AppLink(Context context) {
        open(context, SERVICE_URL);
    }

    private static void open(Context context, String url) {
        Uri uri = Uri.parse(url).buildUpon()
                .appendQueryParameter("utm_source", context.getString(R.string.app_name))
                .appendQueryParameter("utm_medium", "referral")
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
