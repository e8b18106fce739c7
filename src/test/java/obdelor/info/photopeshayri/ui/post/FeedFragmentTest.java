/*
 * Robolectric tests of the community feeds: posts are created through the base class's putPost,
 * some are also written under the today reference, and the tests open a tab, scroll its
 * RecyclerView and read the post keys back from the adapter. They check that posts load in pages
 * as the list reaches its end, come newest first with each key once, stop growing when nothing is
 * left, and that each tab leaves out posts older than its age limit.
 */
package obdelor.info.photopeshayri.ui.post;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import obdelor.info.photopeshayri.CommunityActivity;
import obdelor.info.photopeshayri.CommunityTestBase;
import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.ui.model.TodayPost;
import obdelor.info.photopeshayri.utils.FirebaseUtil;

/** Paging and the age limit of the feeds. */
public class FeedFragmentTest extends CommunityTestBase {

    /**
     * Builds a new activity on every call, idles after setup and again after the tab click so the
     * loads the click starts can finish, then returns the fragment in activity_content; the cast
     * fails if that tab holds another kind of fragment.
     */
    private FeedFragment tab(int tabId) {
        CommunityActivity a = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        idle();
        a.findViewById(tabId).performClick();
        idle();
        return (FeedFragment) a.getSupportFragmentManager().findFragmentById(R.id.activity_content);
    }

    /** Scrolls to the end as a user would, n times, and returns the shown keys. */
    private static List<String> scroll(FeedFragment feed, int times) {
        // Each pass scrolls 100000 px down, well past any page, lays out the root view so the
        // RecyclerView takes the new position, and idles so a page requested there is added; with
        // times 0 it only reads the adapter.
        for (int i = 0; i < times; i++) {
            feed.mRecyclerView.scrollBy(0, 100000);
            layout(feed.mRecyclerView.getRootView());
            idle();
        }
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < feed.mAdapter.getItemCount(); i++) {
            // Every adapter item is cast to TodayPost, so an item of another type here throws
            // ClassCastException.
            keys.add(((TodayPost) feed.mAdapter.getItem(i)).getPostkey());
        }
        return keys;
    }

    @Test
    public void pagesComeNewestFirstOnceEachAndStopAtTheEnd() {
        long now = System.currentTimeMillis();
        List<String> expected = new ArrayList<>();
        // The 40 posts are one second apart, oldest first (i = 0 is 40 s old); putting each key at
        // index 0 leaves expected newest first.
        for (int i = 0; i < 40; i++) {
            TodayPost post = putPost("u", "Love", now - (40 - i) * 1000L);
            FirebaseUtil.getTodaysRef().child(post.getPostkey()).setValue(post);
            expected.add(0, post.getPostkey());
        }
        FeedFragment feed = tab(R.id.community_tab_recently);
        // a scroll near the top asks for no further page
        layout(feed.mRecyclerView.getRootView());
        feed.mRecyclerView.scrollBy(0, 10);
        idle();
        // After only a 10 px scroll the feed still holds its first page of 15 posts.
        assertEquals(15, scroll(feed, 0).size());

        assertEquals(40, scroll(feed, 10).size());
        // past the end, more scrolling loads nothing again
        assertEquals(40, scroll(feed, 5).size());
        // Comparing the whole list checks both order and that no key was loaded twice across
        // pages.
        assertEquals(expected, scroll(feed, 0));
        // the list layout pages at its end too
        assertEquals(expected, scroll(tab(R.id.community_tab_today), 10));
    }

    @Test
    public void recentlyStopsAt14DaysAndTodayAt30() {
        long now = System.currentTimeMillis();
        // The 15-day-old post falls outside the recently tab's limit and the 13-day-old one inside
        // it, so one post is shown.
        putPost("u", "Love", now - 15 * DAY);
        TodayPost fresh = putPost("u", "Love", now - 13 * DAY);
        assertEquals(1, scroll(tab(R.id.community_tab_recently), 3).size());

        // The today tab gets the 40- and 20-day-old posts plus fresh; a count of 2 means only the
        // 40-day-old one is cut off.
        for (long days : new long[]{40, 20}) {
            TodayPost post = putPost("u", null, now - days * DAY);
            FirebaseUtil.getTodaysRef().child(post.getPostkey()).setValue(post);
        }
        FirebaseUtil.getTodaysRef().child(fresh.getPostkey()).setValue(fresh);
        assertEquals(2, scroll(tab(R.id.community_tab_today), 3).size());
    }
}
