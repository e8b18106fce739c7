package obdelor.info.photopeshayri.utils;

import android.util.Log;

/**
 * Log wrapper with one tag; the message is prefixed with the calling class and method.
 */
public class LogUtils {

    private static final String TAG = "photopeshayri";

    public static void d(String msg) {
        Log.d(TAG, where() + msg);
    }

    public static void w(String msg) {
        Log.w(TAG, where() + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, where() + msg);
    }

    public static void e(Throwable t) {
        Log.e(TAG, where() + (t == null ? "null" : t.toString()), t);
    }

    // caller of the public method, e.g. "MainActivity.init: "
    private static String where() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return "";
        }
        String cls = trace[2].getClassName();
        return cls.substring(cls.lastIndexOf('.') + 1) + "." + trace[2].getMethodName() + ": ";
    }
}
