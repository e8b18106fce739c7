/*
 * Drives the editor's font UI on fonts that are installed before each test. setUp copies the
 * bundled fonts synchronously, opens EditActivity with a red style colour and waits for its loader
 * thread to end. The helpers open a menu by its label tag, find a font item by its title text and
 * pick a dialog row, and each of them idles the main looper so that posted handlers run before the
 * assertions. The tests compare the text's font key with keys built by FontKey.createFontKey, and
 * the edit text's typeface with the typeface the provider caches.
 */
package obdelor.info.photopeshayri;

import static obdelor.info.photopeshayri.FontInstall.views;
import static obdelor.info.photopeshayri.FontInstall.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import obdelor.info.photopeshayri.font.FontData;
import obdelor.info.photopeshayri.font.FontKey;
import obdelor.info.photopeshayri.font.FontProvider;
import obdelor.info.photopeshayri.ui.edit.ItemFont;
import obdelor.info.photopeshayri.ui.edit.ItemVariant;
import obdelor.info.photopeshayri.ui.edit.MenuFont;
import obdelor.info.photopeshayri.ui.edit.ViewAllFont;
import obdelor.info.photopeshayri.utils.FirebaseUtil;
import obdelor.info.photopeshayri.utils.FolderProvider;

/** The editor's font panel, "view all" grid, variant dialog and font download. */
@RunWith(RobolectricTestRunner.class)
public class FontPanelTest {
    /**
     * Key that picking DejaVuSerif in the panel must produce; picking the second variant row
     * changes only its third argument, from 7 to 13.
     */
    private static final int SERIF = FontKey.createFontKey(18, 2, 7, 4);
    /**
     * Key expected once the font data from getFontData(5) has been downloaded and tapped a second
     * time.
     */
    private static final int MONO = FontKey.createFontKey(18, 5, 7, 5);

    private FolderProvider mFolder;
    private FontProvider mFonts;
    private EditActivity mEdit;

    @Before
    public void setUp() throws Exception {
        mFolder = FontInstall.install();
        mFonts = FontProvider.getInstance(mFolder);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra(EditActivity.EXTRA_KEY_STYLE_COLOR, Color.RED);
        mEdit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // the editor loads on a worker
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.isAlive() && t instanceof EditActivity.StartThread));
    }

    @After
    public void tearDown() {
        // Both values are process-wide and outlive a test, so the bucket property from the
        // failed-download test and the language from the Korean test are put back here.
        System.clearProperty("firebase.storage.bucket");
        FirebaseUtil.LANGUAGE = "other";
    }

    private void openMenu(int label) {
        String name = mEdit.getString(label);
        // Menu buttons are matched by a tag equal to the label's string, and only the first match
        // is clicked.
        for (View v : views(mEdit.findViewById(R.id.edit_menu_edit), View.class)) {
            if (name.equals(v.getTag())) {
                v.performClick();
                break;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private ItemFont item(View root, String family) {
        for (ItemFont item : views(root, ItemFont.class)) {
            // Matches the title text exactly; a missing family fails with an AssertionError that
            // names it.
            if (family.equals(((TextView) item.findViewById(R.id.titleview)).getText().toString())) return item;
        }
        throw new AssertionError(family);
    }

    private static void pick(Dialog dialog, int row) {
        ListView list = dialog.findViewById(R.id.dialog_listview);
        // With a null view, the list's item click listener gets the row position but no row view.
        list.performItemClick(null, row, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void panelPickRestylesTheTextWithThatFont() {
        openMenu(R.string.edit_menu_font);
        MenuFont menu = views(mEdit.mDetailContents, MenuFont.class).get(0);
        // each item shows its own face: the system ones too
        for (String system : new String[]{"Default", "Sans Serif", "Serif"}) {
            assertNotNull(system, ((TextView) item(menu, system).findViewById(R.id.thumnail)).getTypeface());
        }
        item(menu, "DejaVuSerif").performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(SERIF, mEdit.mDataText.getFontkey());
        // assertSame requires the very Typeface object the provider caches for this key, not an
        // equal copy; the thumbnail check then ties the panel preview to the same face.
        assertSame(mFonts.getTypeface(SERIF), mEdit.mEditText.getTypeface());
        assertEquals(mEdit.mEditText.getTypeface(),
                ((TextView) item(menu, "DejaVuSerif").findViewById(R.id.thumnail)).getTypeface());
    }

    private ViewAllFont openViewAll() {
        openMenu(R.string.edit_menu_font);
        for (TextView t : views(mEdit.mDetailContents, TextView.class)) {
            // There is no break, so every text view whose text equals the view-all label gets
            // clicked.
            if (mEdit.getString(R.string.common_viewall).contentEquals(t.getText())) t.performClick();
        }
        ShadowLooper.idleMainLooper();
        return views(mEdit.mViewAllFrame, ViewAllFont.class).get(0);
    }

    @Test
    public void viewAllSwitchesLanguageFiltersCategoryAndApplies() {
        ViewAllFont all = openViewAll();
        GridView grid = all.findViewById(R.id.viewall_gridview);
        // Six fonts with no filter; the same grid's adapter is read again after each dialog pick.
        assertEquals(6, grid.getAdapter().getCount());

        all.findViewById(R.id.viewall_dropdown_layout2).performClick();
        pick(ShadowDialog.getLatestDialog(), 2);
        assertEquals("Serif", ((TextView) all.findViewById(R.id.viewall_dropdown_text2)).getText().toString());
        assertEquals(2, grid.getAdapter().getCount());

        all.findViewById(R.id.viewall_dropdown_layout).performClick();
        pick(ShadowDialog.getLatestDialog(), 7);
        assertEquals("Devanagari", ((TextView) all.findViewById(R.id.viewall_dropdown_text)).getText().toString());
        assertEquals(4, grid.getAdapter().getCount());

        all.findViewById(R.id.viewall_dropdown_layout).performClick();
        // Language row 5 changes the key's first argument from 18 to 6 for the picked face, and
        // applying the font empties mViewAllFrame.
        pick(ShadowDialog.getLatestDialog(), 5);
        item(grid, "DejaVuSerif").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(FontKey.createFontKey(6, 2, 7, 4), mEdit.mDataText.getFontkey());
        assertEquals(0, mEdit.mViewAllFrame.getChildCount());
    }

    @Test
    public void variantPickChangesTheKeysVariantAndTheFace() {
        // Setting the key directly makes the style dialog list DejaVuSerif's variants.
        mEdit.mDataText.setFontkey(SERIF);
        openMenu(R.string.edit_menu_effect);
        for (View b : views(mEdit.mDetailContents, View.class)) {
            if (b.getId() == R.id.page_effect_style_btn) b.performClick();
        }
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        java.util.List<ItemVariant> rows = views(dialog.getWindow().getDecorView(), ItemVariant.class);
        assertEquals(2, rows.size()); // regular and 700, the variants the record lists
        rows.get(1).performClick();
        // The row click only selects a variant; the key is checked after the dialog's button is
        // clicked and the looper is idled.
        dialog.findViewById(R.id.dialog_color_btn).performClick();
        ShadowLooper.idleMainLooper();

        int bold = FontKey.createFontKey(18, 2, 13, 4);
        assertEquals(bold, mEdit.mDataText.getFontkey());
        assertEquals(mFonts.getTypeface(bold), mEdit.mEditText.getTypeface());
        // The face must change along with the key.
        assertFalse(mFonts.getTypeface(SERIF).equals(mEdit.mEditText.getTypeface()));
    }

    @Test
    public void tapOnAFontOnlyInStorageDownloadsItThenPicksIt() throws Exception {
        openMenu(R.string.edit_menu_font);
        ItemFont mono = item(mEdit.mDetailContents, "DejaVuSansMono");
        FontData data = mFonts.getFontData(5);
        ProgressBar progress = mono.findViewById(R.id.progress);
        // The download button is visible before the tap, so this variant is not yet on the device.
        assertEquals(View.VISIBLE, mono.findViewById(R.id.downloadview).getVisibility());

        mono.performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        // an item bound while the file is on its way joins the running task
        ItemFont second = new ItemFont(mEdit);
        second.setFont(data, 18);
        assertEquals(View.VISIBLE, second.findViewById(R.id.progress).getVisibility());
        // The download runs off the main thread; once isDownLoaded(data, 7) is true, the idle that
        // follows delivers the finish to both items.
        waitFor(() -> mFonts.isDownLoaded(data, 7));
        ShadowLooper.idleMainLooper();
        assertEquals(100, progress.getProgress());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.GONE, mono.findViewById(R.id.downloadview).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.progress).getVisibility());
        // The first tap only downloads, so the key is still createFontKey(18, 0, 7, 0) and not
        // MONO; the second tap below selects the face.
        assertEquals(FontKey.createFontKey(18, 0, 7, 0), mEdit.mDataText.getFontkey());

        mono.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MONO, mEdit.mDataText.getFontkey());
        assertNotNull(mEdit.mEditText.getTypeface());
        assertEquals(mFonts.getTypeface(MONO), mEdit.mEditText.getTypeface());
    }

    @Test
    public void failedDownloadShowsTheButtonAgain() throws Exception {
        // Points firebase.storage.bucket at a new, empty temporary directory, and the test then
        // expects the download to fail.
        System.setProperty("firebase.storage.bucket", Files.createTempDirectory("bucket").toString());
        openMenu(R.string.edit_menu_font);
        ItemFont mono = item(mEdit.mDetailContents, "DejaVuSansMono");
        ProgressBar progress = mono.findViewById(R.id.progress);
        mono.performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The progress bar hides when the task ends whether it succeeded or failed, so the checks
        // below tell which case happened.
        waitFor(() -> progress.getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, mono.findViewById(R.id.downloadview).getVisibility());
        // No font file may remain after the failure, and the provider must not report the variant
        // as downloaded.
        assertFalse(new File(mFolder.getFontDir(), "DejaVuSansMono/regular.font").exists());
        assertFalse(mFonts.isDownLoaded(mFonts.getFontData(5), 7));
    }

    @Test
    public void koreanLanguageListOffersKoreanAndLatin() {
        FirebaseUtil.LANGUAGE = "ko";
        ViewAllFont all = openViewAll();
        all.findViewById(R.id.viewall_dropdown_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With "ko" the language list has two rows; row 0 is Korean and leaves four fonts in the
        // grid.
        assertEquals(2, ((ListView) dialog.findViewById(R.id.dialog_listview)).getAdapter().getCount());
        pick(dialog, 0);
        assertEquals("Korean", ((TextView) all.findViewById(R.id.viewall_dropdown_text)).getText().toString());
        assertEquals(4, ((GridView) all.findViewById(R.id.viewall_gridview)).getAdapter().getCount());
    }
}
