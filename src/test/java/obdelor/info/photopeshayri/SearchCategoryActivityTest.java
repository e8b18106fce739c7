/*
 * Robolectric tests for the category search screen. They open the activity and wait until its grid
 * adapter is set, then check the 3-column grid, its two fixed leading tiles and the bundled
 * thumbnails. They also check that a tile tap or a search starts SearchListActivity with the
 * chosen word in the "category" extra.
 */
package obdelor.info.photopeshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import obdelor.info.photopeshayri.room.entity.Category;

public class SearchCategoryActivityTest extends PhotoTestBase {

    /**
     * Builds the activity through create, start and resume. It then polls with the base class's
     * waitFor until the grid has an adapter, because the categories arrive after setup returns.
     */
    private SearchCategoryActivity open() throws Exception {
        SearchCategoryActivity activity = Robolectric.buildActivity(SearchCategoryActivity.class).setup().get();
        waitFor(() -> activity.mRecyclerView.getAdapter() != null);
        return activity;
    }

    @Test
    public void categoriesFromTheDatabaseAfterPopularAndRecentlyOpenTheList() throws Exception {
        SearchCategoryActivity activity = open();
        RecyclerView grid = activity.mRecyclerView;
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // 21 items are the two fixed entries "Popular" and "Recently" plus the 19 database
        // categories that the loop below walks as subList(2, 21).
        assertEquals(21, grid.getAdapter().getItemCount());
        assertEquals("Popular", activity.mAdapter.mItems.get(0).getCategory());
        assertEquals("Recently", activity.mAdapter.mItems.get(1).getCategory());
        // every bundled thumbnail is there to load
        for (Category c : activity.mAdapter.mItems.subList(2, 21)) {
            activity.getAssets().open(c.getThumnail().replace("file:///android_asset/", "")).close();
        }

        // View holders exist only after a layout pass, so findViewHolderForAdapterPosition would
        // return null without it.
        layout(grid);
        // Position 2 is the first database category, just after the two fixed tiles.
        RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(2);
        assertEquals("nature", ((TextView) tile.itemView.findViewById(R.id.textview)).getText().toString());
        tile.itemView.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("nature", intent.getStringExtra("category"));
        // The tile's Korean name travels with the English one in "category_ko".
        assertEquals("자연", intent.getStringExtra("category_ko"));
    }

    @Test
    public void searchTakesFocusFirstThenOpensTheListWithTheWord() throws Exception {
        SearchCategoryActivity activity = open();
        EditText edit = activity.findViewById(R.id.search_edit);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // With the search field empty, the button only focuses the field and raises the soft
        // keyboard. No activity is started, which is why getNextStartedActivity returns null here.
        activity.findViewById(R.id.search_btn).performClick();
        assertTrue(edit.hasFocus());
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertNull(shadowOf(activity).getNextStartedActivity());

        edit.setText("cat");
        activity.findViewById(R.id.search_btn).performClick();
        assertEquals("cat", shadowOf(activity).getNextStartedActivity().getStringExtra("category"));

        // The IME search action on the focused field takes the same path as the button once the
        // field holds text.
        edit.requestFocus();
        edit.setText("dog");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("dog", shadowOf(activity).getNextStartedActivity().getStringExtra("category"));
    }
}
