/*
 * Test helpers for the font tests. reset clears the folder and font singletons held in static
 * fields, and install resets them and then fills the font folder by running the body of
 * MainActivity's copy thread on the calling thread. waitFor polls a condition while draining the
 * main looper, and views collects matching views from a tree.
 */
package obdelor.info.photopeshayri;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import obdelor.info.photopeshayri.font.FontProvider;
import obdelor.info.photopeshayri.utils.FolderProvider;

/** Test support for the font tests. */
public final class FontInstall {

    /** Drops the folder and font singletons, which outlive a test's application. */
    public static void reset() throws Exception {
        // Both fields are static, so get and set take null as the target; clearing them leaves no
        // instance from an earlier test for the next getInstance call.
        for (Field f : new Field[]{FolderProvider.class.getDeclaredField("sInstance"),
                FontProvider.class.getDeclaredField("INSTANCE")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Installs the bundled fonts with MainActivity's own copy thread. */
    public static FolderProvider install() throws Exception {
        reset();
        Context app = RuntimeEnvironment.getApplication();
        FolderProvider folder = FolderProvider.getInstance(app);
        // Calling run() instead of start() finishes the copy on this thread before install
        // returns, so callers can use the fonts at once.
        new MainActivity.copyFontThread(new MainActivity.IntroCallBackHandler(null),
                app.getAssets(), folder).run();
        return folder;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, so a condition that is already true returns
        // at once; past the 10 s deadline the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The views of one type under root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        // Depth-first with the root first: a matching root comes before its descendants, and then
        // each child's subtree follows in child index order.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) found.addAll(views(g.getChildAt(i), type));
        }
        return found;
    }
}
