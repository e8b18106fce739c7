/*
 * Drives MyWorkActivity and its MyWorkFragment under Robolectric over two saved works. It checks
 * the list order and dates, deleting a work with all its files, reopening one in the editor and
 * redrawing it, the share panel, and the grid layout with its item menu. setUp clears the project
 * folder and writes two works whose keys are times ten minutes apart, so newest-first order and
 * the shown dates can be told apart. Loading runs on a worker thread, so each test goes through
 * waitForLoad before it touches the adapter or the rows.
 */
package obdelor.info.photopeshayri.ui.mywork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import obdelor.info.photopeshayri.EditActivity;
import obdelor.info.photopeshayri.MyWorkActivity;
import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.base.BaseListFragment;
import obdelor.info.photopeshayri.data.DataInstance;
import obdelor.info.photopeshayri.data.ProjectData;
import obdelor.info.photopeshayri.utils.FolderProvider;
import obdelor.info.photopeshayri.view.ShareView;

@RunWith(RobolectricTestRunner.class)
public class MyWorkFragmentTest {
    /**
     * Keys are epoch milliseconds; NEW is 600000 ms, ten minutes, after OLD, enough to differ in
     * the HH:mm shown on each row.
     */
    private static final long OLD = 1700000000000L;
    private static final long NEW = 1700000600000L;
    private File mDir;

    @Before
    public void setUp() throws Exception {
        mDir = FolderProvider.getInstance(RuntimeEnvironment.getApplication()).getProjectDir();
        // Clearing files left by earlier tests keeps the item and file counts exact.
        for (File f : mDir.listFiles()) f.delete();
        save(OLD);
        save(NEW);
    }

    /** A work as EditActivity saves it: p_<key>.json, back_<t>.jpg and out_<t>.jpg. */
    private File save(long key) throws Exception {
        // Both images are real JPEG files rather than empty ones, so anything that decodes them
        // gets a valid bitmap.
        File src = new File(mDir, "back_" + key + ".jpg");
        File out = new File(mDir, "out_" + key + ".jpg");
        for (File f : new File[]{src, out}) {
            try (FileOutputStream os = new FileOutputStream(f)) {
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
        }
        ProjectData p = new ProjectData();
        p.setKey(String.valueOf(key));
        p.setSrcpath(src.getPath());
        p.setDestpath(out.getPath());
        File json = new File(mDir, "p_" + key + ".json");
        DataInstance.SaveProject(p, json);
        return json;
    }

    private static MyWorkActivity start() throws InterruptedException {
        MyWorkActivity a = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        waitForLoad(a);
        return a;
    }

    /** The scan runs on a worker thread and posts its result to the main looper. */
    private static void waitForLoad(MyWorkActivity a) throws InterruptedException {
        MyWorkFragment f = a.mFragment;
        // Polls up to 500 times with 10 ms sleeps, about five seconds, until a row or the empty
        // text shows; on timeout it ends quietly and the later assertions report the failure.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (f.mAdapter.getItemCount() > 0 || f.mEmptyTextView.getVisibility() == View.VISIBLE) break;
            Thread.sleep(10);
        }
        // a scan started since then has time to post
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    private static String date(long key) {
        // Uses the default time zone, so the expected text follows the zone the tests run in.
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(key));
    }

    private static ShareView shareView(MyWorkActivity a) {
        ViewGroup root = a.findViewById(R.id.activity_root);
        // The share view is found as the last child of the activity root, so a view added after it
        // would break this lookup.
        return (ShareView) root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void listsWorksNewestFirstAndDeletesTheirFiles() throws Exception {
        MyWorkActivity a = start();
        // Once started, the banner container holds exactly one child.
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.banner_container)).getChildCount());
        MyWorkFragment f = a.mFragment;
        assertEquals(2, f.mAdapter.getItemCount());
        // Items are project file paths, and the newer work comes first.
        assertTrue(((String) f.mAdapter.getItem(0)).endsWith("p_" + NEW + ".json"));
        RecyclerView rv = f.mRecyclerView;
        assertEquals(date(NEW), ((TextView) rv.getChildAt(0).findViewById(R.id.mywork_date)).getText().toString());
        assertEquals(date(OLD), ((TextView) rv.getChildAt(1).findViewById(R.id.mywork_date)).getText().toString());

        // Delete asks for confirmation first; the work is removed only after the dialog button is
        // pressed.
        rv.getChildAt(0).findViewById(R.id.mywork_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.mywork_remove_message),
                ((TextView) ask.findViewById(R.id.dialog_title)).getText().toString());
        ask.findViewById(R.id.dialog_btn).performClick();
        ShadowLooper.idleMainLooper();
        // For each prefix the NEW file is gone and the OLD one stays, so a delete removes the JSON
        // and both images of that work only.
        for (String name : new String[]{"p_", "back_", "out_"}) {
            assertFalse(name, new File(mDir, name + NEW + (name.equals("p_") ? ".json" : ".jpg")).exists());
            assertTrue(name, new File(mDir, name + OLD + (name.equals("p_") ? ".json" : ".jpg")).exists());
        }
        assertEquals(1, f.mAdapter.getItemCount());

        // No looper idle follows this click, yet the folder is already empty and the empty text
        // shows, so the removal and empty state happen during the click itself.
        rv.getChildAt(0).findViewById(R.id.mywork_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        assertEquals(0, mDir.listFiles().length);
        assertEquals(View.VISIBLE, f.mEmptyTextView.getVisibility());
    }

    @Test
    public void editOpensTheEditorAndRedrawsTheRowOnOk() throws Exception {
        MyWorkActivity a = start();
        RecyclerView rv = a.mFragment.mRecyclerView;
        rv.getChildAt(1).findViewById(R.id.mywork_edit).performClick();
        // Edit starts EditActivity for a result, passing the project path as an extra.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), started.intent.getComponent().getClassName());
        String path = started.intent.getStringExtra("extra_key_project_path");
        assertTrue(path.endsWith("p_" + OLD + ".json"));

        // the editor saves the work again under the same path
        ProjectData p = DataInstance.LoadProjectData(new File(path));
        // Adding 86400000 ms, one day, to the key makes the redrawn date differ from the one shown
        // before.
        p.setKey(String.valueOf(OLD + 86400000L));
        DataInstance.SaveProject(p, new File(path));
        // The file keeps its old name, so the new date on the row must come from the key read back
        // from the file after RESULT_OK.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(date(OLD + 86400000L), ((TextView) rv.getChildAt(1).findViewById(R.id.mywork_date)).getText().toString());
    }

    @Test
    public void shareShowsTheShareViewWithoutHomeAndBackHidesIt() throws Exception {
        MyWorkActivity a = start();
        ShareView share = shareView(a);
        assertEquals(View.GONE, share.getVisibility());
        a.mFragment.mRecyclerView.getChildAt(0).findViewById(R.id.mywork_share).performClick();
        assertEquals(View.VISIBLE, share.getVisibility());
        // Opened from this screen, the share panel hides its home button.
        assertEquals(View.GONE, share.findViewById(R.id.share_home).getVisibility());

        // The first back closes the share panel and leaves the activity running; only the second
        // back finishes it.
        a.onBackPressed();
        assertEquals(View.GONE, share.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void gridShowsEachWorkOnceAndItsMenuActs() throws Exception {
        MyWorkActivity a = start();
        // The action bar button toggles between list and staggered grid.
        a.findViewById(R.id.actionbar_translist).performClick();
        MyWorkFragment f = a.mFragment;
        assertEquals(BaseListFragment.LAYOUT_STAGGERED, f.getLayoutType());
        assertTrue(f.mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager);
        // each layout and scroll of the grid calls onLoadData
        for (int i = 0; i < 3; i++) {
            f.mRecyclerView.requestLayout();
            f.mRecyclerView.scrollBy(0, 5);
            // Waiting after each round lets every triggered scan post before the counts are
            // checked.
            waitForLoad(a);
        }
        // After the repeated loads there are still two items and two rows, so reloading does not
        // append duplicates.
        assertEquals(2, f.mAdapter.getItemCount());
        assertEquals(2, f.mRecyclerView.getChildCount());

        // In the grid, tapping a work's photo opens its menu dialog.
        f.mRecyclerView.getChildAt(0).findViewById(R.id.mywork_photo).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof DialogMyWorkMenu);
        // Choosing share closes the menu and shows the same share view the list's share button
        // opens.
        menu.findViewById(R.id.share_ll).performClick();
        assertFalse(menu.isShowing());
        assertEquals(View.VISIBLE, shareView(a).getVisibility());

        // A second toggle returns to the list layout.
        a.findViewById(R.id.actionbar_translist).performClick();
        assertEquals(BaseListFragment.LAYOUT_LIST, f.getLayoutType());
        assertFalse(f.mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager);
    }
}
