/*
 * Checks font installation across two launches of MainActivity. The first launch, with storage
 * granted, copies the bundled fonts and stores the font version. The second launch starts no copy,
 * which shows as a deleted font file staying deleted.
 */
package obdelor.info.photopeshayri;

import static obdelor.info.photopeshayri.FontInstall.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import obdelor.info.photopeshayri.font.FontConvert;
import obdelor.info.photopeshayri.font.FontProvider;
import obdelor.info.photopeshayri.utils.FolderProvider;
import obdelor.info.photopeshayri.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class FontLaunchTest {

    /**
     * True while any live thread in the JVM is a copyFontThread, so the wait on the second launch
     * ends once no copy is running.
     */
    private static boolean copying() {
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.isAlive() && t instanceof MainActivity.copyFontThread);
    }

    @Test
    public void firstLaunchInstallsTheFontsAndTheNextSkipsTheCopy() throws Exception {
        // Resetting first builds the provider below against this test's empty folder, which makes
        // isCopy false before the launch.
        FontInstall.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FolderProvider folder = FolderProvider.getInstance(app);
        assertFalse(FontProvider.isCopy(folder));

        Robolectric.buildActivity(MainActivity.class).setup();
        // The copy runs off the main thread, and the stored version reaching 4 marks it as
        // finished.
        waitFor(() -> PreferenceUtils.getFontVersion(app) == 4);
        assertTrue(FontProvider.isCopy(folder));
        FontProvider fonts = FontProvider.getInstance(folder);
        FontConvert bold = fonts.getFontConvert("DejaVuSerif-Bold.ttf");
        assertNotNull(fonts.getTypeface(bold.getKey()));

        // a second launch copies nothing: a removed font file stays removed
        File file = new File(folder.getFontDir(), bold.getFile());
        assertTrue(file.delete());
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !copying());
        assertFalse(file.exists());
    }
}
