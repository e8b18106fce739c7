/*
 * Tests PostActivity on posts written through FirebaseUtil references, checking both what the
 * screen shows and what each action writes back. A test stores a post, opens the screen on it,
 * clicks an action and idles. It then reads paths such as feed/, userfeed/, tag/, best/ and
 * userlike/ to check that every copy of the post agrees. Helper methods seed a post with four
 * likes or with n reports, so the test's own like or report is the fifth.
 */
package obdelor.info.photopeshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.InetSocketAddress;

import obdelor.info.photopeshayri.ui.model.TodayPost;
import obdelor.info.photopeshayri.utils.FirebaseUtil;
import obdelor.info.photopeshayri.utils.FolderProvider;
import obdelor.info.photopeshayri.view.ShareView;

public class PostActivityTest extends CommunityTestBase {

    private PostActivity open(Intent intent) {
        // setup() runs create through resume, and the idle() call then lets the loaded values
        // reach the views before any assertion.
        PostActivity activity = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private String text(PostActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePostWithItsCountsAndLastThreeComments() {
        TodayPost post = putPost("other", "Love", System.currentTimeMillis());
        for (int i = 1; i <= 4; i++) {
            putComment("u" + i, post.getPostkey(), "c" + i);
        }
        FirebaseUtil.getPostCommentCountRef().child(post.getPostkey()).setValue(4L);

        PostActivity a = open(postIntent(post, false, true, true));

        assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_root).getVisibility());
        assertEquals("(0)", text(a, R.id.like_count));
        assertEquals("(0)", text(a, R.id.share_count));
        assertEquals("(4)", text(a, R.id.comment_count));
        TextView first = a.findViewById(R.id.comment_item1).findViewById(R.id.comment_str);
        TextView third = a.findViewById(R.id.comment_item3).findViewById(R.id.comment_str);
        // The three comment slots hold the newest three comments, oldest first: with c1 to c4
        // stored, slot 1 shows c2 and slot 3 shows c4.
        assertEquals("c2", first.getText().toString());
        assertEquals("c4", third.getText().toString());
        // On someone else's post the report and author views show and delete is hidden; the delete
        // test checks the reverse for my own post.
        assertEquals(View.VISIBLE, a.findViewById(R.id.actionbar_report).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.user_cv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.delete_cv).getVisibility());
    }

    @Test
    public void aBannedOrBlockedDeviceSeesNothing() {
        TodayPost post = putPost("other", "Love", System.currentTimeMillis());
        String device = FirebaseUtil.getDeviceID(mApp);
        // A block entry under block/other for this device keeps the post's content out of the
        // screen, so like_ll is absent from the view tree.
        FirebaseUtil.getBaseRef().child("block").child("other").child(device).setValue(true);
        PostActivity a = open(postIntent(post, false, true, true));
        assertNull(a.findViewById(R.id.like_ll));

        // The block is removed first, so the second open tests the ban entry on its own.
        FirebaseUtil.getBaseRef().child("block").removeValue();
        FirebaseUtil.getBaseRef().child("ban").child(device).setValue(true);
        a = open(postIntent(post, false, true, true));
        assertNull(a.findViewById(R.id.like_ll));
    }

    @Test
    public void likeWritesMyStarAndTheCopiesAndUnlikeTakesThemBack() {
        TodayPost post = putPost("other", "Love", System.currentTimeMillis());
        String key = post.getPostkey();
        PostActivity a = open(postIntent(post, false, true, true));

        a.findViewById(R.id.like_ll).performClick();
        idle();
        // One like writes my star and a count of 1 into the feed record, stores the post's create
        // time under userlike, and raises the count in the userfeed and tag copies.
        TodayPost feed = read("feed/" + key, TodayPost.class);
        assertEquals(1, feed.getStarCount());
        assertTrue(feed.getStars().get(mMe));
        assertEquals(Long.valueOf(post.getCreatetime()), read("userlike/" + mMe + "/" + key, Long.class));
        assertEquals(1, read("userfeed/other/" + key, TodayPost.class).getStarCount());
        assertEquals(1, read("tag/Love/" + key, TodayPost.class).getStarCount());
        assertEquals("(1)", text(a, R.id.like_count));
        assertEquals(View.VISIBLE, a.findViewById(R.id.like_check_iv).getVisibility());

        // A second click reverses each write: the count goes back to 0, and my star and the
        // userlike entry are removed.
        a.findViewById(R.id.like_ll).performClick();
        idle();
        feed = read("feed/" + key, TodayPost.class);
        assertEquals(0, feed.getStarCount());
        assertFalse(feed.getStars().containsKey(mMe));
        assertNull(read("userlike/" + mMe + "/" + key, Long.class));
        assertEquals(0, read("tag/Love/" + key, TodayPost.class).getStarCount());
    }

    /** Four likes of others in the post; mine is the fifth. */
    private TodayPost fourLikes(String tag) {
        // Stars fan1 to fan4 with a count of 4 overwrite the feed record, so the test's like
        // becomes the fifth.
        TodayPost post = putPost("other", tag, System.currentTimeMillis());
        for (int i = 1; i <= 4; i++) {
            post.getStars().put("fan" + i, true);
        }
        post.setStarCount(4);
        FirebaseUtil.getFeedRef().child(post.getPostkey()).setValue(post);
        return post;
    }

    @Test
    public void theFifthLikePromotesToBestExceptInANotBestCategory() {
        TodayPost post = fourLikes("Love");
        open(postIntent(post, false, true, true)).findViewById(R.id.like_ll).performClick();
        idle();
        // Reaching five likes sets isbest to 2 and adds a best/ copy that carries the new count of
        // 5.
        assertEquals(2, read("feed/" + post.getPostkey(), TodayPost.class).getIsbest());
        TodayPost best = read("best/" + post.getPostkey(), TodayPost.class);
        assertNotNull(best);
        assertEquals(5, best.getStarCount());

        // Under tag Etc the fifth like is counted, but no best/ copy is made.
        TodayPost etc = fourLikes("Etc");
        open(postIntent(etc, false, true, true)).findViewById(R.id.like_ll).performClick();
        idle();
        assertEquals(5, read("feed/" + etc.getPostkey(), TodayPost.class).getStarCount());
        assertNull(read("best/" + etc.getPostkey(), TodayPost.class));
    }

    /** A best post in tag Sad that n others reported. */
    private TodayPost reported(int n) {
        // Reports r1 to rn with count n and isbest 2 are written to both feed/ and best/, so the
        // test's report makes n + 1.
        TodayPost post = putPost("other", "Sad", System.currentTimeMillis());
        for (int i = 1; i <= n; i++) {
            post.getSingos().put("r" + i, true);
        }
        post.setSingoCount(n);
        post.setIsbest(2);
        FirebaseUtil.getFeedRef().child(post.getPostkey()).setValue(post);
        FirebaseUtil.getBestRef().child(post.getPostkey()).setValue(post);
        return post;
    }

    @Test
    public void reportCountsOnceAndTheFifthTakesThePostOutOfItsTagAndBest() {
        TodayPost post = putPost("other", "Love", System.currentTimeMillis());
        String key = post.getPostkey();
        PostActivity a = open(postIntent(post, false, true, true));
        a.findViewById(R.id.actionbar_report).performClick();
        // Each report click is confirmed in its dialog before any write is checked.
        confirmDialog();
        TodayPost feed = read("feed/" + key, TodayPost.class);
        assertEquals(1, feed.getSingoCount());
        assertTrue(feed.getSingos().get(mMe));
        assertEquals(Boolean.TRUE, read("report-post/" + key + "/" + mMe, Boolean.class));
        // A second report from the same user leaves the count at 1.
        a.findViewById(R.id.actionbar_report).performClick();
        confirmDialog();
        assertEquals(1, read("feed/" + key, TodayPost.class).getSingoCount());

        // a fourth report leaves the post listed; a fifth takes it out of its tag and best
        TodayPost fourth = reported(3);
        // reported(3) plus my report makes 4, and both listings remain.
        open(postIntent(fourth, false, true, true)).findViewById(R.id.actionbar_report).performClick();
        confirmDialog();
        assertNotNull(read("tag/Sad/" + fourth.getPostkey(), TodayPost.class));
        assertNotNull(read("best/" + fourth.getPostkey(), TodayPost.class));

        TodayPost fifth = reported(4);
        // reported(4) plus mine makes 5: the tag/Sad and best/ copies go, while the feed record
        // stays with a count of 5.
        open(postIntent(fifth, false, true, true)).findViewById(R.id.actionbar_report).performClick();
        confirmDialog();
        assertNull(read("tag/Sad/" + fifth.getPostkey(), TodayPost.class));
        assertNull(read("best/" + fifth.getPostkey(), TodayPost.class));
        assertEquals(5, read("feed/" + fifth.getPostkey(), TodayPost.class).getSingoCount());
    }
    @Test
    public void shareDownloadsTheImageOpensTheShareViewAndCountsOnce() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] image = {1, 2, 3, 4};
        server.createContext("/p.jpg", ex -> {
            ex.sendResponseHeaders(200, image.length);
            ex.getResponseBody().write(image);
            ex.close();
        });
        server.start();
        try {
            TodayPost post = putPost("other", "Love", System.currentTimeMillis());
            // The image URL is stored in the feed record before the screen opens.
            post.setFull_url("http://127.0.0.1:" + server.getAddress().getPort() + "/p.jpg");
            FirebaseUtil.getFeedRef().child(post.getPostkey()).setValue(post);
            PostActivity a = open(postIntent(post, false, true, true));

            a.findViewById(R.id.share_ll).performClick();
            File cached = new File(FolderProvider.getInstance(a).getCacheDir(), "temp_dn.jpg");
            ShareView share = null;
            // Polls every 50 ms for up to 10 s, idling each time, until a visible ShareView is a
            // direct child of activity_root.
            for (long end = System.currentTimeMillis() + 10000; share == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                idle();
                ViewGroup root = a.findViewById(R.id.activity_root);
                for (int i = 0; i < root.getChildCount(); i++) {
                    View v = root.getChildAt(i);
                    if (v instanceof ShareView && v.getVisibility() == View.VISIBLE) {
                        share = (ShareView) v;
                    }
                }
            }
            assertNotNull(share);
            assertEquals(4, cached.length());
            assertEquals(1, read("feed/" + post.getPostkey(), TodayPost.class).getShareCount());
            assertEquals(1, read("userfeed/other/" + post.getPostkey(), TodayPost.class).getShareCount());
            assertEquals(1, read("tag/Love/" + post.getPostkey(), TodayPost.class).getShareCount());

            // After back, a second share click shows the share view again but leaves the count at
            // 1, both in feed/ and on the label.
            a.onBackPressed();
            a.findViewById(R.id.share_ll).performClick();
            idle();
            assertEquals(View.VISIBLE, share.getVisibility());
            assertEquals(1, read("feed/" + post.getPostkey(), TodayPost.class).getShareCount());
            assertEquals("(1)", text(a, R.id.share_count));
        } finally {
            // Stopping with no delay in finally keeps a failed assertion from leaving the server
            // running.
            server.stop(0);
        }
    }

    @Test
    public void commentsOpenTheCommentScreenAndReloadOnReturn() {
        TodayPost post = putPost("other", "Love", System.currentTimeMillis());
        PostActivity a = open(postIntent(post, false, true, true));
        assertEquals(View.VISIBLE, a.findViewById(R.id.comment_empty).getVisibility());

        a.findViewById(R.id.comment_ll).performClick();
        // The comment screen is started for a result and carries the post key and the author's id
        // as extras.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(post.getPostkey(), started.getStringExtra("postkey"));
        assertEquals("other", started.getStringExtra("postuuid"));

        putComment("u1", post.getPostkey(), "first!");
        FirebaseUtil.getPostCommentCountRef().child(post.getPostkey()).setValue(1L);
        // The new comment and count are stored first, and delivering RESULT_OK then makes the
        // screen load them again.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, null);
        idle();
        assertEquals("(1)", text(a, R.id.comment_count));
        assertEquals(View.GONE, a.findViewById(R.id.comment_empty).getVisibility());
        TextView first = a.findViewById(R.id.comment_item1).findViewById(R.id.comment_str);
        assertEquals("first!", first.getText().toString());
    }

    @Test
    public void visitOpensTheAuthorsScreen() {
        TodayPost post = putPost("other", "Love", System.currentTimeMillis());
        PostActivity a = open(postIntent(post, false, true, true));
        a.findViewById(R.id.user_ll).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("other", started.getStringExtra("uuid"));
    }

    @Test
    public void deletingMyPostClearsItsListsAndReturnsItsKey() {
        // The post belongs to mMe, with one like by fan, a best/ copy, a userlike entry and a
        // comment, so each listed path has data to clear.
        TodayPost post = putPost(mMe, "Love", System.currentTimeMillis());
        String key = post.getPostkey();
        post.getStars().put("fan", true);
        post.setStarCount(1);
        post.setIsbest(2);
        FirebaseUtil.getFeedRef().child(key).setValue(post);
        FirebaseUtil.getBestRef().child(key).setValue(post);
        FirebaseUtil.getUserLikeRef().child("fan").child(key).setValue(post.getCreatetime());
        putComment("fan", key, "nice");
        FirebaseUtil.getPostCommentCountRef().child(key).setValue(1L);

        PostActivity a = open(postIntent(post, true, false, false));
        assertEquals(View.GONE, a.findViewById(R.id.actionbar_report).getVisibility());
        a.findViewById(R.id.delete_ll).performClick();
        confirmDialog();

        // After the confirmed delete, the screen finishes with RESULT_CODE_DELETE and hands back
        // the key as delete_key.
        assertTrue(a.isFinishing());
        assertEquals(PostActivity.RESULT_CODE_DELETE, shadowOf(a).getResultCode());
        assertEquals(key, shadowOf(a).getResultIntent().getStringExtra("delete_key"));
        for (String path : new String[]{"tag/Love/", "best/", "userlike/fan/", "userfeed/" + mMe + "/",
                "post-comments/", "post-comment-count/"}) {
            // The message is the path, which names the one left behind if the check fails.
            assertNull(path, read(path + key, Object.class));
        }
    }
}
