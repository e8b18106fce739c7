/*
 * Copies one file to another path, making the target's parent folders first. The string form only
 * wraps both paths as File objects.
 */
package obdelor.info.photopeshayri.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copies; the destination is overwritten and its folder made.
 */
public class IOUtils {

    public static void copyFile(File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Both streams close, in reverse order, even when the copy throws; a failed copy can leave
        // dst partly written.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            StreamUtils.copy(in, out);
        }
    }

    public static void copyFile(String srcPath, String dstPath) throws IOException {
        copyFile(new File(srcPath), new File(dstPath));
    }
}
