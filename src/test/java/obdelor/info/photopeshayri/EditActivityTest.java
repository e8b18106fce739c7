/*
 * Exercises EditActivity under Robolectric from the intents that open it: a solid colour with an
 * aspect ratio, a photo path, a saved project path, or nothing. Each test clears the
 * FolderProvider and FontProvider singletons, opens the editor and waits in settle until its
 * StartThread and SaveThread instances are gone. The editor is then driven with synthetic touches,
 * bottom-menu clicks, dialog buttons and back presses. Results are read from the editor's fields,
 * the files in FolderProvider's project, text and save folders, the latest dialog and toast, and
 * the intents the shadow activity records. Saved projects are reloaded with DataInstance to check
 * that text, positions, style and key survive.
 */
package obdelor.info.photopeshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import obdelor.info.photopeshayri.data.DataInstance;
import obdelor.info.photopeshayri.data.ProjectData;
import obdelor.info.photopeshayri.data.SignData;
import obdelor.info.photopeshayri.data.StickerData;
import obdelor.info.photopeshayri.font.FontProvider;
import obdelor.info.photopeshayri.utils.FolderProvider;
import obdelor.info.photopeshayri.utils.PreferenceUtils;
import obdelor.info.photopeshayri.view.ShareView;

/**
 * The editor's jobs, from the intents MainActivity, My Work and the photo route start it with.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * Folder provider built against this test's application in setUp; its project, text, cache and
     * save directories are where the assertions look for files.
     */
    FolderProvider mFolder;

    @Before
    public void setUp() throws Exception {
        // the folder and font singletons outlive a test's application
        for (Field f : new Field[]{FolderProvider.class.getDeclaredField("sInstance"),
                FontProvider.class.getDeclaredField("INSTANCE")}) {
            // Nulling both static fields makes the next getInstance build new objects, so paths
            // and fonts come from the current test's application.
            f.setAccessible(true);
            f.set(null, null);
        }
        mFolder = FolderProvider.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until no load or save thread of the editor is left. */
    static void settle() throws InterruptedException {
        // Ten-second deadline; going past it fails the test with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled on each pass because the editor's threads can post work back to
            // the main thread and may wait for it.
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Only live threads of the editor's two thread types count as busy; other threads
                // in the process are ignored.
                busy |= t.isAlive() && (t instanceof EditActivity.StartThread || t instanceof EditActivity.SaveThread);
            }
            if (!busy) break;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // A last idle runs anything the final thread posted just before it ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the 300 ms panel animations end. */
    static void animate() {
        // 400 ms covers the 300 ms animations with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static EditActivity open(Intent intent) throws InterruptedException {
        EditActivity a = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        settle();
        return a;
    }

    static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
    }

    static EditActivity openColor() throws InterruptedException {
        return open(intent().putExtra(EditActivity.EXTRA_KEY_STYLE_COLOR, Color.RED)
                .putExtra(EditActivity.EXTRA_KEY_STYLE_RATIO, 0.8f));
    }

    static void touch(View v, int action, float x, float y) {
        // Down time 0 and meta state 0 are enough for the views here. The event is recycled after
        // dispatch and the looper idled so posted callbacks run.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View v) {
        // Down and up at (5, 5) with no move in between, which the views treat as a tap rather
        // than a drag.
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, MotionEvent.ACTION_UP, 5, 5);
    }

    static void drag(View v, float dx, float dy) {
        // A single move from (100, 100) by dx and dy, so the dragged view's stored offset and
        // translation equal dx and dy; a drag of -30 and -40 gives x -30 and y -40.
        touch(v, MotionEvent.ACTION_DOWN, 100, 100);
        touch(v, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
        touch(v, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
    }

    /** Robolectric's activity reports only the focus it was told, so tell it. */
    static void syncFocus(EditActivity a) {
        // Takes the view that really holds focus from the decor view and hands it to the shadow,
        // so code that asks the activity for its current focus sees it.
        shadowOf(a).setCurrentFocus(a.getWindow().getDecorView().findFocus());
    }

    /** A tap on the field, then typing. */
    static void type(EditActivity a, String text) {
        // The tap focuses the field and raises the keyboard before the text is set. The text
        // reaches mDataText only when the field lets go, as typingStoresTheTextWhenTheFieldLetsGo
        // shows.
        tap(a.mEditText);
        syncFocus(a);
        a.mEditText.setText(text);
    }

    static void save(EditActivity a) throws InterruptedException {
        // The click moves focus, so focus is synced before settle waits for the SaveThread to
        // finish.
        a.findViewById(R.id.edit_ok).performClick();
        syncFocus(a);
        settle();
    }

    /** Clicks a bottom-menu entry by its label, paging the menu to it. */
    static void menu(EditActivity a, int label) {
        String name = a.getString(label);
        for (int page = 0; page < 3; page++) {
            ((androidx.viewpager.widget.ViewPager) a.mMenuEdit.findViewById(R.id.view_pager)).setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            View v = a.mMenuEdit.findViewWithTag(name);
            if (v != null && v.isShown()) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu " + name);
    }

    static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString();
    }

    File[] projectFiles(String prefix) {
        // Project files filtered by name prefix: the tests read p_ files with LoadProjectData, and
        // a project's destpath names its out_ file.
        return mFolder.getProjectDir().listFiles((d, n) -> n.startsWith(prefix));
    }

    static ComponentName next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Null when nothing was started, which lets a test assert that a drag opened no screen.
        return i == null ? null : i.getComponent();
    }

    /**
     * The qualifiers fix a 360 by 640 dp xhdpi screen, so the frame's width-to-height ratio of
     * about 0.8 and the menu's position are checked against a known window. Opening writes four
     * JSON files to the text folder and leaves the share view GONE.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void opensFromColourWithTheGivenColourAndRatio() throws Exception {
        EditActivity a = openColor();
        assertEquals(Color.RED, a.mDataStyle.getColor());
        assertEquals(0.8f, a.mDataStyle.getAspect(), 0.001f);
        assertEquals(0.8, a.mEditFrameRoot.getWidth() / (double) a.mEditFrameRoot.getHeight(), 0.01);
        assertEquals(a.getString(R.string.edit_touch_message), a.mEditText.getHint().toString());
        for (String n : new String[]{"text.json", "style.json", "date.json", "stickers.json"}) {
            assertTrue(n, new File(mFolder.getTextDir(), n).exists());
        }
        assertEquals(View.GONE, a.mShareView.getVisibility());

        // at ratio 1 on a phone the menu, its page arrows included, ends inside the window
        EditActivity b = open(intent().putExtra(EditActivity.EXTRA_KEY_STYLE_COLOR, Color.RED)
                .putExtra(EditActivity.EXTRA_KEY_STYLE_RATIO, 1f));
        int[] at = new int[2];
        b.mMenuEdit.getLocationInWindow(at);
        // The menu's top in window coordinates plus its height must not pass the decor view's
        // height.
        assertTrue(at[1] + b.mMenuEdit.getHeight() <= b.getWindow().getDecorView().getHeight());
    }

    @Test
    public void aFailedLoadGoesBackToMain() throws Exception {
        // With no extras the load fails, a toast shows and MainActivity is started; a project path
        // that does not exist goes back to MainActivity too.
        EditActivity a = open(intent());
        assertEquals("Sorry, Occur Error!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next(a).getClassName());

        EditActivity b = open(intent().putExtra(EditActivity.EXTRA_KEY_PROJECT_PATH, "/nowhere/p_1.json"));
        assertEquals(MainActivity.class.getName(), next(b).getClassName());
    }

    @Test
    public void opensAPhotoWithItsBlurAndSavesItsCopy() throws Exception {
        File photo = new File(mFolder.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 200 by 100 bitmap gives an aspect of 2.0, width over height, which the editor
            // takes from the photo instead of the ratio extra.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        EditActivity a = open(intent().putExtra(EditActivity.EXTRA_KEY_BITMAP_PATH, photo.getPath())
                .putExtra(EditActivity.EXTRA_KEY_STYLE_COLOR, Color.BLACK));
        assertEquals(2.0f, a.mDataStyle.getAspect(), 0.01f);
        assertNotNull(a.mEditImageView.getImage());
        assertTrue(mFolder.getBitmapCacheFile().exists());

        save(a);
        ProjectData p = DataInstance.LoadProjectData(projectFiles("p_")[0]);
        // Saving copies the photo to a back_ file, and the project's source path points at that
        // copy.
        assertTrue(new File(p.getSrcpath()).getName().startsWith("back_"));
        assertTrue(new File(p.getSrcpath()).exists());
    }

    @Test
    public void typingStoresTheTextWhenTheFieldLetsGo() throws Exception {
        EditActivity a = openColor();
        type(a, "Dil se");
        assertTrue(a.isEditFocus());
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertEquals("", a.mDataText.getText());
        a.findViewById(R.id.edit_text_ok).performClick();
        syncFocus(a);
        assertTrue(!a.isEditFocus());
        assertTrue(!shadowOf(imm).isSoftInputVisible());
        assertEquals("Dil se", a.mDataText.getText());
        assertEquals("", a.mEditText.getHint().toString());

        type(a, "");
        a.findViewById(R.id.edit_text_ok).performClick();
        assertEquals("", a.mDataText.getText());
        assertEquals(a.getString(R.string.edit_touch_message), a.mEditText.getHint().toString());
    }

    @Test
    public void saveWritesTheWorkAndShowsTheShareView() throws Exception {
        EditActivity a = openColor();
        type(a, "Save me");
        save(a);

        // One save writes exactly one out_ file and one p_ file, and sign.json now joins the files
        // written on open.
        assertEquals(1, projectFiles("out_").length);
        assertEquals(1, projectFiles("p_").length);
        ProjectData p = DataInstance.LoadProjectData(projectFiles("p_")[0]);
        assertEquals("Save me", p.getText().getText());
        assertEquals(projectFiles("out_")[0].getPath(), p.getDestpath());
        assertEquals(Color.RED, p.getStyle().getColor());
        for (String n : new String[]{"text.json", "sign.json", "date.json", "style.json", "stickers.json"}) {
            assertTrue(n, new File(mFolder.getTextDir(), n).exists());
        }
        assertEquals(View.VISIBLE, a.mShareView.getVisibility());

        // the add-photo alert follows each new save until its button is tapped
        assertEquals(a.getString(R.string.edit_add_alert_sub1), dialogTitle());
        clickDialog(R.id.dialog_btn);
        assertTrue(PreferenceUtils.isShowAddPhotoAlert(a));
        Dialog alert = ShadowDialog.getLatestDialog();
        save(a);
        // The latest dialog is still the alert from the first save, which shows the second save
        // made no new one.
        assertTrue(alert == ShadowDialog.getLatestDialog());
    }

    @Test
    public void reEditingAWorkReturnsOkAndReplacesIt() throws Exception {
        EditActivity a = openColor();
        type(a, "First");
        save(a);
        File project = projectFiles("p_")[0];
        String key = DataInstance.LoadProjectData(project).getKey();

        EditActivity b = open(intent().putExtra(EditActivity.EXTRA_KEY_PROJECT_PATH, project.getPath()));
        assertEquals("First", b.mEditText.getText().toString());
        type(b, "Second");
        save(b);
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertTrue(b.isFinishing());
        assertEquals(1, projectFiles("p_").length);
        assertEquals(1, projectFiles("out_").length);
        ProjectData p = DataInstance.LoadProjectData(project);
        assertEquals(key, p.getKey());
        assertEquals("Second", p.getText().getText());
    }

    @Test
    public void draggedTextAndSignAreStoredAndComeBack() throws Exception {
        SignData sign = new SignData();
        sign.setText("- Ghalib");
        sign.setVisible(1);
        // A sign saved with visible set to 1 before opening makes the sign view show.
        DataInstance.SaveSignData(sign, mFolder.getTextDir());
        EditActivity a = openColor();
        assertEquals(View.VISIBLE, a.mSignText.getVisibility());

        drag(a.mSignText, -30, -40);
        assertEquals(-30, a.mDataSign.getX());
        assertEquals(-40, a.mDataSign.getY());
        assertEquals(-40f, a.mSignText.getTranslationY(), 0f);
        // Dragging the text moves it only vertically here, and its y of 50 is stored; neither drag
        // starts an activity.
        drag(a.mEditText, 0, 50);
        assertEquals(50, a.mDataText.getY());
        assertNull(next(a));

        // a tap opens the sign editor, every time
        tap(a.mSignText);
        assertEquals(SignActivity.class.getName(), next(a).getClassName());
        tap(a.mSignText);
        assertEquals(SignActivity.class.getName(), next(a).getClassName());

        save(a);
        // The dragged offsets come back as translations when the saved project is reopened.
        EditActivity b = open(intent().putExtra(EditActivity.EXTRA_KEY_PROJECT_PATH, projectFiles("p_")[0].getPath()));
        assertEquals(-30f, b.mSignText.getTranslationX(), 0f);
        assertEquals(-40f, b.mSignText.getTranslationY(), 0f);
        assertEquals(50f, b.mEditText.getTranslationY(), 0f);
    }

    @Test
    public void stickersOpenTheirEditorAndFollowItsResult() throws Exception {
        StickerData s1 = new StickerData();
        s1.setText("one");
        StickerData s2 = new StickerData();
        s2.setText("two");
        DataInstance.SaveStickerDatas(java.util.Arrays.asList(s1, s2), mFolder.getTextDir());
        EditActivity a = openColor();
        // a new work offers to drop the stickers left from earlier work; keep them
        assertEquals(a.getString(R.string.edit_sticker_remove_title), dialogTitle());
        clickDialog(R.id.dialog_color_btn);
        assertEquals(2, a.mStickerFrame.getChildCount());

        View two = a.mStickerFrame.getChildAt(1);
        for (int i = 0; i < 2; i++) {
            tap(two);
            Intent detail = shadowOf(a).getNextStartedActivity();
            assertEquals(StickerDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(1, detail.getIntExtra("sticker_index", -1));
            assertEquals("two", JSON.parseObject(detail.getStringExtra("sticker_data"), StickerData.class).getText());
        }
        drag(two, 40, 0);
        assertEquals(40, a.mDataStickers.get(1).getX());

        StickerData changed = new StickerData();
        changed.setText("three");
        a.onActivityResult(EditActivity.REQUEST_CODE_STICKER_DETAIL, 3,
                new Intent().putExtra("index", 1).putExtra("stickerdata", JSON.toJSONString(changed)));
        assertEquals("three", ((TextView) a.mStickerFrame.getChildAt(1)).getText().toString());
        a.onActivityResult(EditActivity.REQUEST_CODE_STICKER_DETAIL, 2, new Intent().putExtra("index", 0));
        assertEquals(1, a.mStickerFrame.getChildCount());
        assertEquals("three", a.mDataStickers.get(0).getText());

        // "Remove" on a new work hides them all
        EditActivity b = openColor();
        clickDialog(R.id.dialog_btn);
        assertEquals(0, b.mStickerFrame.getChildCount());
        assertEquals(0, DataInstance.LoadStickerDatas(mFolder.getTextDir()).get(0).getVisible());
    }

    @Test
    public void menuEntriesOpenTheirPanelsOrScreens() throws Exception {
        EditActivity a = openColor();
        // Seven menu entries: four open detail panels and three open screens.
        assertEquals(7, a.getResources().getStringArray(R.array.edit_menu).length);

        int[][] panels = {{R.string.edit_menu_style}, {R.string.edit_menu_font}, {R.string.edit_menu_font_color}, {R.string.edit_menu_effect}};
        // Expected bottom and top panel classes for each entry; the effect panel's top area is not
        // checked, hence null.
        Class<?>[][] kinds = {
                {obdelor.info.photopeshayri.ui.edit.MenuStyle.class, obdelor.info.photopeshayri.ui.edit.MenuTopStyle.class},
                {obdelor.info.photopeshayri.ui.edit.MenuFont.class, obdelor.info.photopeshayri.ui.edit.MenuTopFont.class},
                {obdelor.info.photopeshayri.ui.edit.MenuColor.class, obdelor.info.photopeshayri.ui.edit.MenuTopAlign.class},
                {obdelor.info.photopeshayri.ui.edit.MenuEffect.class, null}};
        for (int i = 0; i < panels.length; i++) {
            menu(a, panels[i][0]);
            assertTrue(a.isShowDetailMenu());
            assertEquals(kinds[i][0], a.mDetailContents.getChildAt(0).getClass());
            if (kinds[i][1] != null) assertEquals(kinds[i][1], a.mDetailTopContents.getChildAt(0).getClass());
            // Closing takes an animation before isShowDetailMenu turns false, so animate runs
            // first.
            a.findViewById(R.id.edit_menu_detail_close).performClick();
            animate();
            assertTrue(!a.isShowDetailMenu());
        }

        menu(a, R.string.edit_menu_sign);
        assertEquals(SignActivity.class.getName(), next(a).getClassName());
        menu(a, R.string.edit_menu_date);
        assertEquals(TimeActivity.class.getName(), next(a).getClassName());
        menu(a, R.string.edit_menu_sticker);
        Intent sticker = shadowOf(a).getNextStartedActivity();
        assertEquals(StickerActivity.class.getName(), sticker.getComponent().getClassName());
        // The sticker screen receives the work's background colour, here the red from openColor.
        assertEquals(Color.RED, sticker.getIntExtra("background_color", 0));
    }

    @Test
    public void shayariPickIsKeptByASaveRightAfter() throws Exception {
        EditActivity a = openColor();
        a.findViewById(R.id.shayri).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((android.view.ViewGroup) d.findViewById(R.id.ll_ad_container)).getChildAt(0) instanceof AdView);
        android.widget.ListView list = d.findViewById(R.id.listView_shayri);
        assertEquals(19, list.getAdapter().getCount());
        String line = (String) list.getAdapter().getItem(3);
        list.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(line, a.mEditText.getText().toString());
        assertEquals(line, a.mDataText.getText());
        save(a);
        assertEquals(line, DataInstance.LoadProjectData(projectFiles("p_")[0]).getText().getText());
    }

    @Test
    public void shareViewSavesSharesAndGoesHome() throws Exception {
        EditActivity a = openColor();
        save(a);
        clickDialog(R.id.dialog_btn);
        ShareView share = a.mShareView;
        assertNotNull(((android.widget.ImageView) share.findViewById(R.id.share_image)).getDrawable());
        android.widget.GridView grid = share.findViewById(R.id.gridview);
        String[] titles = a.getResources().getStringArray(R.array.shares);
        assertEquals(titles.length, a.getResources().getStringArray(R.array.share_package).length);

        int saved = mFolder.getSaveDir().listFiles().length;
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.save_success), dialogTitle());
        assertEquals(saved + 1, mFolder.getSaveDir().listFiles().length);

        grid.performItemClick(null, titles.length - 1, 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(a.getString(R.string.file_provider_authority),
                ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // an app cell works only when the app is there
        grid.performItemClick(null, 1, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp");
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.whatsapp";
        info.activityInfo.name = "Main";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(launch, info);
        grid.performItemClick(null, 1, 0);
        assertEquals("com.whatsapp", shadowOf(a).getNextStartedActivity().getPackage());

        share.findViewById(R.id.share_home).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        share.findViewById(R.id.share_back).performClick();
        assertEquals(a.getString(R.string.edit_move_back), dialogTitle());
        clickDialog(R.id.dialog_btn);
        // Back on the share view asks first, and dialog_btn in that dialog hides the view.
        assertEquals(View.GONE, share.getVisibility());
    }

    @Test
    public void backClosesViewAllPanelKeyboardThenAsks() throws Exception {
        EditActivity a = openColor();
        menu(a, R.string.edit_menu_font_color);
        ((android.view.ViewGroup) a.findViewById(R.id.edit_menu_detail_contents).findViewById(R.id.sub_menu_frame))
                .getChildAt(0).performClick();
        animate();
        assertEquals(View.VISIBLE, a.findViewById(R.id.viewall_layout).getVisibility());

        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.viewall_layout).getVisibility());
        animate();
        assertTrue(a.isShowDetailMenu());
        a.onBackPressed();
        animate();
        assertTrue(!a.isShowDetailMenu());

        tap(a.mEditText);
        syncFocus(a);
        a.onBackPressed();
        syncFocus(a);
        assertTrue(!a.isEditFocus());

        a.onBackPressed();
        assertEquals(a.getString(R.string.edit_move_back), dialogTitle());
        clickDialog(R.id.dialog_btn);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backOnTheShareViewAsks() throws Exception {
        EditActivity a = openColor();
        save(a);
        clickDialog(R.id.dialog_btn);
        a.onBackPressed();
        clickDialog(R.id.dialog_color_btn);
        assertEquals(MainActivity.class.getName(), next(a).getClassName());
        a.onBackPressed();
        clickDialog(R.id.dialog_btn);
        assertEquals(View.GONE, a.mShareView.getVisibility());
        assertTrue(!a.isFinishing());
    }
}
