/*
 * Robolectric tests for the photo list that a category or search word opens. They cover the remote
 * search and its storage in tb_mapping, the Popular list built from stored photos, and the switch
 * between list and grid. The photo dialog is driven to crop through uCrop into EditActivity, to
 * save into the gallery folder, or to report a failed download. The base class supplies the mock
 * server (mServer), request and SQL counters, and polling; each test waits for the adapter to
 * reach the expected photo count before touching rows.
 */
package obdelor.info.photopeshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import obdelor.info.photopeshayri.utils.FolderProvider;
import obdelor.info.photopeshayri.view.DialogBase;
import obdelor.info.photopeshayri.view.DialogPhotoUnsplash;

public class SearchListActivityTest extends PhotoTestBase {

    /** The search's progress was shown and has ended. */
    private static boolean progressEnded(SearchListActivity activity) {
        // The progress counts as shown only when a ProgressBar is a direct child of the root and
        // is now GONE. The window must also have FLAG_NOT_TOUCHABLE cleared, which means touches
        // are accepted again.
        ViewGroup root = activity.findViewById(R.id.activity_root);
        boolean shown = false;
        for (int i = 0; i < root.getChildCount(); i++) {
            // The OR accumulates across children, so any one hidden ProgressBar is enough.
            shown |= root.getChildAt(i) instanceof ProgressBar && root.getChildAt(i).getVisibility() == View.GONE;
        }
        return shown && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0;
    }

    /**
     * Only sets up the activity, without waiting for the search. Tests that expect no photos use
     * this and poll on the progress instead.
     */
    private SearchListActivity open(String category) {
        Intent intent = new Intent(mApp, SearchListActivity.class).putExtra("category", category);
        return Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
    }

    /** The list of the category once it shows its photos, laid out. */
    private SearchListActivity loaded(String category, int photos) throws Exception {
        SearchListActivity activity = open(category);
        waitFor(() -> activity.mRecyclerView.getAdapter() != null
                && activity.mRecyclerView.getAdapter().getItemCount() == photos);
        // Lays the list out so position 0 has a view holder for first().
        layout(activity.mRecyclerView);
        return activity;
    }

    private static SearchListActivity.PhotoViewHolder first(SearchListActivity activity) {
        return (SearchListActivity.PhotoViewHolder) activity.mRecyclerView.findViewHolderForAdapterPosition(0);
    }

    /** Taps the first photo and the dialog's row. */
    private static void pick(SearchListActivity activity, int row) {
        first(activity).mImageView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogPhotoUnsplash);
        ListView rows = dialog.findViewById(R.id.dialog_listview);
        // performItemClick needs a real row view, so the adapter builds one for that position. Row
        // 0 leads to cropping and row 3 to saving, as the tests below show.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, 0);
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void categorySearchStoresAndListsItsPhotos() throws Exception {
        SearchListActivity activity = loaded("sky", 6);
        assertTrue(progressEnded(activity));
        // Exactly one request carried the search path with query=sky and page=1.
        assertEquals(1, requests("/search/photos", "query=sky", "page=1"));
        // Each of the six listed photos is linked to "sky" in tb_mapping.
        assertEquals(6, count("SELECT COUNT(*) FROM tb_mapping WHERE category = ?", "sky"));
    }

    @Test
    public void rotatedListShowsThePhotosAgain() throws Exception {
        Intent intent = new Intent(mApp, SearchListActivity.class).putExtra("category", "sky");
        ActivityController<SearchListActivity> controller = Robolectric.buildActivity(SearchListActivity.class, intent).setup();
        waitFor(() -> controller.get().mRecyclerView.getAdapter() != null
                && controller.get().mRecyclerView.getAdapter().getItemCount() == 6);
        // recreate destroys the activity and builds it anew, as on rotation. The new instance must
        // refill its list to the same six photos.
        SearchListActivity rotated = controller.recreate().get();
        waitFor(() -> rotated.mRecyclerView.getAdapter() != null
                && rotated.mRecyclerView.getAdapter().getItemCount() == 6);
    }

    @Test
    public void popularListsEveryStoredPhotoWithoutSearching() throws Exception {
        loaded("sky", 6);
        loaded("sea", 5);
        // Popular lists every stored photo, 6 from "sky" plus 5 from "sea", which makes 11.
        SearchListActivity popular = loaded("Popular", 11);
        // Popular sends no query to the server, and neither fixed name is stored as a category
        // row.
        assertEquals(0, requests("query=Popular"));
        assertEquals(0, count("SELECT COUNT(*) FROM tb_category WHERE category IN ('Popular', 'Recently')"));
        // The first Popular row holds the most-liked stored photo, so the list is ordered by
        // likes, highest first.
        assertEquals(count("SELECT MAX(likes) FROM tb_photo"), first(popular).mPhoto.getLikes());
    }

    @Test
    public void wordWithoutPhotosEndsTheProgressWithAnEmptyList() throws Exception {
        SearchListActivity activity = open("zzz");
        waitFor(() -> progressEnded(activity));
        assertEquals(1, requests("query=zzz"));
        // A search with no results ends the progress but never sets an adapter.
        assertNull(activity.mRecyclerView.getAdapter());
    }

    @Test
    public void toggleSwitchesCreditedListAndTwoColumnGrid() throws Exception {
        SearchListActivity activity = loaded("sky", 6);
        assertTrue(activity.mRecyclerView.getLayoutManager() instanceof LinearLayoutManager);
        // In the one-column list each row shows its credit frame with the service name.
        assertEquals(View.VISIBLE, first(activity).mSignFrame.getVisibility());
        assertEquals("Unsplash", first(activity).mUnsplash.getText().toString());

        activity.findViewById(R.id.actionbar_translist).performClick();
        layout(activity.mRecyclerView);
        // The toolbar toggle swaps in a two-column staggered grid that hides the credit frame. A
        // second tap restores the list.
        assertEquals(2, ((StaggeredGridLayoutManager) activity.mRecyclerView.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, first(activity).mSignFrame.getVisibility());

        activity.findViewById(R.id.actionbar_translist).performClick();
        layout(activity.mRecyclerView);
        assertTrue(activity.mRecyclerView.getLayoutManager() instanceof LinearLayoutManager);
        assertEquals(View.VISIBLE, first(activity).mSignFrame.getVisibility());
    }

    @Test
    public void cropSquareEndsInTheEditorWithASquareImage() throws Exception {
        SearchListActivity activity = loaded("sky", 6);
        pick(activity, 0);
        // The crop screen starts only after the photo has downloaded, so the test polls for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The for-result start is also reported as a plain started activity, which lets its
        // component be checked.
        assertEquals(UCropActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Only create is run on the cropper. Its result code and intent are handed back to the
        // list through receiveResult, as the system would after a crop.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(),
                shadowOf(cropper).getResultIntent());

        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The crop result leads to EditActivity with black as the style colour and a path to the
        // cropped bitmap.
        assertEquals(Color.BLACK, edit.getIntExtra("extra_key_style_color", 0));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds reads the file's width and height without decoding pixels. Equal
        // sides confirm the square crop.
        BitmapFactory.decodeFile(edit.getStringExtra("extra_key_bitmap_path"), bounds);
        assertTrue(bounds.outWidth > 0);
        assertEquals(bounds.outWidth, bounds.outHeight);
    }

    @Test
    public void saveCopiesThePhotoIntoTheGalleryFolderAndPingsTheDownload() throws Exception {
        SearchListActivity activity = loaded("sky", 6);
        String id = first(activity).mPhoto.getPhotoId();
        pick(activity, 3);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogBase);

        File[] saved = FolderProvider.getInstance(activity).getSaveDir().listFiles();
        assertEquals(1, saved.length);
        // The saved copy has the same size as the downloaded temp_dn.jpg in the cache folder.
        assertEquals(new File(FolderProvider.getInstance(activity).getCacheDir(), "temp_dn.jpg").length(),
                saved[0].length());
        assertEquals(activity.getString(R.string.save_success), dialogText(R.id.dialog_title));
        assertEquals(saved[0].getPath(), dialogText(R.id.dialog_sub1));
        // The save also reports a download for that photo id to the server, which the mock server
        // counts.
        waitFor(() -> mServer.getDownloads(id) == 1);
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        SearchListActivity activity = loaded("sky", 6);
        // With the mock server stopped, the photo download fails.
        mServer.stop();
        pick(activity, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogBase);
        assertEquals(activity.getString(R.string.download_fail), dialogText(R.id.dialog_sub1));
        // A failed download shows the failure text and never starts the crop screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void creditsOpenThePhotographerAndTheServicePages() throws Exception {
        SearchListActivity activity = loaded("sky", 6);
        SearchListActivity.PhotoViewHolder holder = first(activity);

        // The photographer's name opens their page URL, and the service label opens a page on
        // unsplash.com.
        holder.mName.performClick();
        Intent author = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, author.getAction());
        assertEquals(holder.mPhoto.getAuthorUrl(), author.getDataString());

        holder.mUnsplash.performClick();
        Intent service = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, service.getAction());
        assertEquals("unsplash.com", service.getData().getHost());
    }
}
