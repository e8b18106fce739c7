/*
 * Opens CommunityActivity and walks its tab bar of today, best, recently, category and my tabs.
 * For each tab it checks that the fragment placed in R.id.activity_content lists what the test
 * wrote to the matching database node. Posts are seeded with putPost, and the today, best,
 * userfeed and comment-count nodes are written directly where a tab reads them. Taps are checked
 * through the intents the shadow activity records instead of real launches, and one PostActivity
 * result is fed back with receiveResult to show the my tab dropping a deleted post.
 */
package obdelor.info.photopeshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import obdelor.info.photopeshayri.ui.model.TodayPost;
import obdelor.info.photopeshayri.ui.post.BestFragment;
import obdelor.info.photopeshayri.ui.post.CategoryFragment;
import obdelor.info.photopeshayri.ui.post.MyFragment;
import obdelor.info.photopeshayri.ui.post.RecentlyFragment;
import obdelor.info.photopeshayri.ui.post.TodayFragment;
import obdelor.info.photopeshayri.utils.FirebaseUtil;

public class CommunityActivityTest extends CommunityTestBase {

    private CommunityActivity open() {
        CommunityActivity a = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        idle();
        return a;
    }

    /** Taps a tab of the bar and returns the fragment it shows. */
    private <T> T tab(CommunityActivity a, int tabId, Class<T> type) {
        // Clicking the tab, idling and then checking isSelected confirms that the bar marks the
        // tab. The cast throws ClassCastException if the content area holds another fragment,
        // which fails the test.
        a.findViewById(tabId).performClick();
        idle();
        assertTrue(a.findViewById(tabId).isSelected());
        return type.cast(a.getSupportFragmentManager().findFragmentById(R.id.activity_content));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void todayOpensFirstAndItsDetailButtonOpensThePost() {
        // putPost writes only to feed, userfeed and tag, so the post is copied into the today node
        // by hand after its postdate is set. The row's date text must therefore come from that
        // field.
        TodayPost post = putPost("other", null, System.currentTimeMillis());
        post.setPostdate("2024.05.01");
        FirebaseUtil.getTodaysRef().child(post.getPostkey()).setValue(post);
        CommunityActivity a = open();
        TodayFragment today = (TodayFragment) a.getSupportFragmentManager().findFragmentById(R.id.activity_content);
        assertTrue(a.findViewById(R.id.community_tab_today).isSelected());

        View row = row(today.mRecyclerView, 0);
        assertEquals("2024.05.01", text(row, R.id.today_date));
        row.findViewById(R.id.today_detail).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(post.getPostkey(), started.getStringExtra("post_key"));
        // The default of true means a missing extra would fail this check, so the detail button
        // must pass visible_report as false.
        assertFalse(started.getBooleanExtra("visible_report", true));
    }

    @Test
    public void bestListsTheBestPosts() {
        TodayPost post = putPost("other", "Love", System.currentTimeMillis());
        FirebaseUtil.getBestRef().child(post.getPostkey()).setValue(post);
        // This second post exists only in feed and userfeed, so the count of 1 shows the best tab
        // reads only the best node.
        putPost("other", "Love", System.currentTimeMillis());
        BestFragment best = tab(open(), R.id.community_tab_best, BestFragment.class);
        assertEquals(1, best.mAdapter.getItemCount());
        assertEquals(post.getPostkey(), ((TodayPost) best.mAdapter.getItem(0)).getPostkey());
    }

    @Test
    public void aPostPutInFeedShowsInRecentlyAndOpens() {
        // The posts are created 60000 ms apart, and the newer one sits at position 0, so the
        // recently list puts the newest first.
        TodayPost older = putPost("other", "Love", System.currentTimeMillis() - 60000);
        TodayPost newer = putPost("someone", "Sad", System.currentTimeMillis());
        CommunityActivity a = open();
        RecentlyFragment recent = tab(a, R.id.community_tab_recently, RecentlyFragment.class);
        assertEquals(2, recent.mAdapter.getItemCount());

        row(recent.mRecyclerView, 0).performClick();
        // Rows here start PostActivity for a result and carry the post's tag and visible_report
        // set to true, unlike the today tab's detail button.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(newer.getPostkey(), started.getStringExtra("post_key"));
        assertEquals("Sad", started.getStringExtra("post_tag"));
        assertTrue(started.getBooleanExtra("visible_report", false));
        assertEquals(older.getPostkey(), ((TodayPost) recent.mAdapter.getItem(1)).getPostkey());
    }

    @Test
    public void categoriesComeSortedAndATapOpensTheirTag() {
        CommunityActivity a = open();
        CategoryFragment category = tab(a, R.id.community_tab_category, CategoryFragment.class);
        // Eight categories are listed, with Shayari first and Love second, and tapping a category
        // opens TagActivity with that name as the tag extra.
        assertEquals(8, category.mRecyclerView.getAdapter().getItemCount());
        assertEquals("Shayari", text(row(category.mRecyclerView, 0), R.id.textview));
        assertEquals("Love", text(row(category.mRecyclerView, 1), R.id.textview));

        row(category.mRecyclerView, 1).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(TagActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Love", started.getStringExtra("tag"));
    }

    @Test
    public void myTabShowsMyPostsWithCountsOpensLikedAndDropsADeletedPost() {
        // Only the post under userfeed/<mMe> should appear; the other user's post gives the
        // expected count of 1.
        TodayPost mine = putPost(mMe, "Love", System.currentTimeMillis());
        mine.setStarCount(3);
        mine.setShareCount(2);
        FirebaseUtil.getBaseRef().child("userfeed").child(mMe).child(mine.getPostkey()).setValue(mine);
        FirebaseUtil.getPostCommentCountRef().child(mine.getPostkey()).setValue(7L);
        putPost("other", "Love", System.currentTimeMillis());
        CommunityActivity a = open();
        MyFragment my = tab(a, R.id.community_tab_my, MyFragment.class);
        assertEquals(1, my.mAdapter.getItemCount());
        View row = row(my.mRecyclerView, 0);
        // The comment count comes from a separate node, so the looper runs again after the row is
        // bound and before its count texts are checked.
        idle();
        assertEquals("3", text(row, R.id.post_tumbupcnt));
        assertEquals("2", text(row, R.id.post_sharecnt));
        assertEquals("7", text(row, R.id.post_commentcnt));

        a.findViewById(R.id.fragment_liked_ll).performClick();
        assertEquals(LikedActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        row.performClick();
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertTrue(started.getBooleanExtra("visible_delete", false));
        // Returning RESULT_CODE_DELETE with delete_key set to the post's key makes the fragment
        // remove that post, leaving the adapter empty.
        shadowOf(a).receiveResult(started, PostActivity.RESULT_CODE_DELETE,
                new Intent().putExtra("delete_key", mine.getPostkey()));
        assertEquals(0, my.mAdapter.getItemCount());
    }
}
