package obdelor.info.photopeshayri.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers. None of them closes the streams: the callers do.
 */
public class StreamUtils {

    /** The whole stream as UTF-8 text. */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toString("UTF-8");
    }

    /** The whole stream as UTF-8 text, or null when it can't be read. */
    public static String convertStreamToString(InputStream in) {
        try {
            return readStream(in);
        } catch (IOException e) {
            LogUtils.e(e);
            return null;
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }
}
