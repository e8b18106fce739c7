/*
 * Covers the user, tag and liked screens, each of which hosts a list fragment in
 * R.id.activity_content that reads nodes seeded by CommunityTestBase. The helpers open an activity
 * from an intent and idle, fetch the content fragment, read the post key at an adapter position,
 * and tap a laid-out row to learn which post key the started intent carries. The liked test also
 * writes and removes like entries while the screen is open to show that the list follows them.
 */
package obdelor.info.photopeshayri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import obdelor.info.photopeshayri.base.BaseActivity;
import obdelor.info.photopeshayri.base.BaseListFragment;
import obdelor.info.photopeshayri.ui.model.TodayPost;
import obdelor.info.photopeshayri.ui.post.LikedFragment;
import obdelor.info.photopeshayri.utils.FirebaseUtil;

/** The user, tag and liked screens. */
public class CommunityListsTest extends CommunityTestBase {

    private <T extends BaseActivity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    private static Fragment content(BaseActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.activity_content);
    }

    private static String key(BaseListFragment list, int position) {
        return ((TodayPost) list.mAdapter.getItem(position)).getPostkey();
    }

    /** The key of the post that a tap on the row opens. */
    private static String opened(BaseActivity a, RecyclerView list, int position) {
        // Reads getNextStartedActivity, so it fits rows that use a plain start; the tag screen's
        // rows start for a result and are checked with getNextStartedActivityForResult.
        row(list, position).performClick();
        return shadowOf(a).getNextStartedActivity().getStringExtra("post_key");
    }

    /**
     * The user screen lists only uuid "other", tagged or not, with the post created 1000 ms later
     * first. Confirming the report writes true at report-user/other/<me>, and on the screen of
     * this user the report button is GONE.
     */
    @Test
    public void theUserScreenListsThatUsersPostsAndReportsThem() {
        TodayPost first = putPost("other", "Love", System.currentTimeMillis() - 1000);
        TodayPost second = putPost("other", null, System.currentTimeMillis());
        putPost("someone", "Love", System.currentTimeMillis());
        UserActivity a = open(UserActivity.class, new Intent(mApp, UserActivity.class).putExtra("uuid", "other"));
        BaseListFragment list = (BaseListFragment) content(a);
        assertEquals(2, list.mAdapter.getItemCount());
        assertEquals(second.getPostkey(), key(list, 0));
        assertEquals(first.getPostkey(), key(list, 1));

        a.findViewById(R.id.actionbar_report).performClick();
        confirmDialog();
        assertEquals(Boolean.TRUE, read("report-user/other/" + mMe, Boolean.class));
        assertEquals(mApp.getString(R.string.alert_report_done), ShadowToast.getTextOfLatestToast());

        UserActivity me = open(UserActivity.class, new Intent(mApp, UserActivity.class).putExtra("uuid", mMe));
        assertEquals(View.GONE, me.findViewById(R.id.actionbar_report).getVisibility());
    }

    @Test
    public void theTagScreenListsThatTagsPosts() {
        TodayPost love = putPost("other", "Love", System.currentTimeMillis());
        putPost("other", "Sad", System.currentTimeMillis());
        TagActivity a = open(TagActivity.class, new Intent(mApp, TagActivity.class).putExtra("tag", "Love"));
        assertEquals("Love", ((TextView) a.findViewById(R.id.actionbar_text)).getText().toString());
        BaseListFragment list = (BaseListFragment) content(a);
        assertEquals(1, list.mAdapter.getItemCount());
        assertEquals(love.getPostkey(), key(list, 0));

        row(list.mRecyclerView, 0).performClick();
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(love.getPostkey(), started.getStringExtra("post_key"));
    }

    /**
     * With a 14-day window, a like on a post created 13 days ago shows and one on a post 15 days
     * ago does not. Each like entry is keyed by post key and holds the post's createtime. Adding a
     * like while the screen is open raises the count to 2, and removing one lowers it again.
     */
    @Test
    public void likedShowsPostsOfTheLast14DaysAndFollowsUnlikes() {
        long now = System.currentTimeMillis();
        TodayPost recent = putPost("other", "Love", now - 13 * DAY);
        TodayPost old = putPost("other", "Love", now - 15 * DAY);
        for (TodayPost p : new TodayPost[]{recent, old}) {
            FirebaseUtil.getUserLikeRef().child(mMe).child(p.getPostkey()).setValue(p.getCreatetime());
        }
        LikedActivity a = open(LikedActivity.class, new Intent(mApp, LikedActivity.class));
        RecyclerView list = ((LikedFragment) content(a)).mRecyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(recent.getPostkey(), opened(a, list, 0));

        TodayPost fresh = putPost("someone", "Sad", now);
        FirebaseUtil.getUserLikeRef().child(mMe).child(fresh.getPostkey()).setValue(now);
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        FirebaseUtil.getUserLikeRef().child(mMe).child(recent.getPostkey()).removeValue();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(fresh.getPostkey(), opened(a, list, 0));
    }
}
