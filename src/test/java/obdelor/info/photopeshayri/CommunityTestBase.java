/*
 * Shared JUnit base for the community tests under Robolectric. Before each test it resets the
 * database, registers this install's author uuid into mMe and idles. Data is then seeded through
 * the same FirebaseUtil references the app reads. The helpers run the main looper, write posts and
 * comments, read a path back by idling until a single-value listener has fired, build PostActivity
 * intents, press the top dialog's coloured button, and lay out a view tree so RecyclerView rows
 * can be fetched by position.
 */
package obdelor.info.photopeshayri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import obdelor.info.photopeshayri.ui.model.Comment;
import obdelor.info.photopeshayri.ui.model.TodayPost;
import obdelor.info.photopeshayri.utils.FirebaseUtil;

/**
 * The community tests' setting: an empty database, this install's uuid, and posts put in through
 * the database API as another user's app would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CommunityTestBase {
    /**
     * Milliseconds in one day, used to place posts a number of days back.
     */
    protected static final long DAY = 86400000L;
    protected Application mApp;
    protected String mMe;

    @Before
    public void setUpCommunity() {
        // The reset comes before regAuthor, so the author registration goes into the fresh
        // database instance.
        FirebaseDatabase.resetForTesting();
        mApp = RuntimeEnvironment.getApplication();
        mMe = FirebaseUtil.regAuthor(mApp);
        idle();
    }

    /** Runs the main looper, with its delayed messages and frames, until it settles. */
    protected static void idle() {
        // Ten passes of 20 ms move the looper clock on by 200 ms in all, so messages posted with a
        // delay up to that length also run.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A post of user uuid in feed, its userfeed and, for a tag, tag/<tag>; returns it. */
    protected TodayPost putPost(String uuid, String tag, long createtime) {
        // One push key from the feed reference is reused as the child key under feed,
        // userfeed/<uuid> and tag/<tag>, so every node names the post the same way.
        String key = FirebaseUtil.getFeedRef().push().getKey();
        TodayPost post = new TodayPost(createtime, uuid, "2024-01-01", key, tag,
                "http://localhost:1/" + key + ".jpg", 1080, 1350);
        FirebaseUtil.getFeedRef().child(key).setValue(post);
        FirebaseUtil.getBaseRef().child("userfeed").child(uuid).child(key).setValue(post);
        // A null tag leaves the post out of every tag list while keeping it in feed and in the
        // user's feed.
        if (tag != null) {
            FirebaseUtil.getTagRef().child(tag).child(key).setValue(post);
        }
        return post;
    }

    protected Comment putComment(String uuid, String postkey, String message) {
        String key = FirebaseUtil.getCommentRef().push().getKey();
        // The nickname is "nick-" plus the uuid, and the comment is written only under
        // post-comments/<postkey>, not under comments.
        Comment c = new Comment(uuid, postkey, key, System.currentTimeMillis(), message, "nick-" + uuid);
        FirebaseUtil.getPostCommentsRef().child(postkey).child(key).setValue(c);
        return c;
    }

    /** The value at a '/'-joined path, read through the database API. */
    protected static <T> T read(String path, Class<T> type) {
        AtomicReference<DataSnapshot> ref = new AtomicReference<>();
        // The listener only stores the snapshot and ignores cancellation. For a path that holds
        // nothing, getValue gives null, which the tests assert with assertNull.
        FirebaseUtil.getBaseRef().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                ref.set(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        // If no snapshot arrived during idle, ref.get() is null and this line throws
        // NullPointerException.
        return ref.get().getValue(type);
    }

    protected static Intent postIntent(TodayPost post, boolean delete, boolean report, boolean visit) {
        // Builds the extras PostActivity reads, with post_tag taken from getTodaykey and the three
        // visible_ flags passed as given.
        return new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("createtime", post.getCreatetime())
                .putExtra("post_uuid", post.getUuid())
                .putExtra("post_key", post.getPostkey())
                .putExtra("post_tag", post.getTodaykey())
                .putExtra("visible_delete", delete)
                .putExtra("visible_report", report)
                .putExtra("visible_visit", visit);
    }

    /** Presses the coloured (OK) button of the DialogBase on top. */
    protected static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_color_btn).performClick();
        idle();
    }

    /** Lays the list out in a 1080x1920 frame so its rows exist. */
    protected static void layout(View root) {
        // Exact 1080 by 1920 specs make the measure and layout run without waiting for a window,
        // which makes RecyclerView bind rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    protected static View row(RecyclerView list, int position) {
        // The whole tree is laid out from the root. A position with no bound holder, such as one
        // below the 1920-pixel frame, yields null.
        layout(list.getRootView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
