package obdelor.info.photopeshayri.utils;

import android.content.Context;
import android.os.Build;

import java.util.Calendar;
import java.util.Locale;

public class AndroidUtils {

    /** Language of the current locale, e.g. "ko" or "en". */
    public static String getCurrentLanguage(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale.getLanguage();
    }

    /** Now as {year, month (0-based), day of month, day of week, hour of day, minute}. */
    public static int[] getCurrentDayTime() {
        Calendar c = Calendar.getInstance();
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.DAY_OF_WEEK), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }
}
