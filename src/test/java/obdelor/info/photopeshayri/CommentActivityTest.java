/*
 * Drives CommentActivity under Robolectric for one post key and checks the result both in the
 * adapter and in the database that CommunityTestBase resets. Comments are seeded with putComment,
 * the screen is opened through open with a chosen post owner, and new text goes in through the
 * editor's send action in send. State is then read back with read. The tests cover the badge each
 * row shows, the comment count that a send sets and then raises, the nickname dialog, a blocked
 * device, and the owner's delete, block and report actions. Each helper ends by idling the main
 * looper, so listener callbacks and list updates have run before any assertion.
 */
package obdelor.info.photopeshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import obdelor.info.photopeshayri.ui.model.Comment;
import obdelor.info.photopeshayri.utils.FirebaseUtil;
import obdelor.info.photopeshayri.utils.PreferenceUtils;

public class CommentActivityTest extends CommunityTestBase {
    /**
     * Post key shared by every test; it goes into the postkey extra and is the child read under
     * post-comments and post-comment-count.
     */
    private static final String POST = "-post1";

    /**
     * The postuuid extra names the post's owner, so passing mMe opens the screen as the owner, as
     * the More-menu tests do.
     */
    private CommentActivity open(String postOwner) {
        Intent intent = new Intent(mApp, CommentActivity.class)
                .putExtra("postkey", POST).putExtra("postuuid", postOwner);
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        idle();
        return a;
    }

    /**
     * Sending goes through onEditorAction with IME_ACTION_SEND rather than a button, so this
     * follows the same path as the keyboard's send key; idling afterwards lets the database write
     * and the list update land.
     */
    private static void send(CommentActivity a, String text) {
        EditText edit = a.findViewById(R.id.comment_edit);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
    }

    private static View row(CommentActivity a, int position) {
        return row((RecyclerView) a.findViewById(R.id.recyclerview), position);
    }

    /**
     * Two comments exist before the screen opens and one is written after it, so a count of 3
     * shows the list keeps listening. In insertion order the owner's row shows the writer badge,
     * this user's row shows the my badge, and the stranger's row shows the plain user badge.
     */
    @Test
    public void theLiveListShowsMyTheWritersAndOthersBadges() {
        putComment("owner", POST, "from the writer");
        putComment(mMe, POST, "mine");
        CommentActivity a = open("owner");
        putComment("stranger", POST, "later");
        idle();

        assertEquals(3, a.mAdapter.getItemCount());
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.comment_writer).getVisibility());
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.comment_my).getVisibility());
        assertEquals(View.VISIBLE, row(a, 2).findViewById(R.id.comment_user).getVisibility());
        assertEquals("later", ((TextView) row(a, 2).findViewById(R.id.comment_str)).getText().toString());
    }

    /**
     * No count node exists at first, so the first send sets it to 1 and the second raises it to 2.
     * Each comment is also stored under comments/<key>, item 0 is the earlier "hello", and the
     * field is empty after a send.
     */
    @Test
    public void sendingAddsTheCommentAndSetsThenRaisesTheCount() {
        CommentActivity a = open("owner");
        send(a, "hello");
        assertEquals(Long.valueOf(1), read("post-comment-count/" + POST, Long.class));
        send(a, "again");
        assertEquals(Long.valueOf(2), read("post-comment-count/" + POST, Long.class));

        Map<?, ?> list = read("post-comments/" + POST, Map.class);
        assertEquals(2, list.size());
        Comment c = a.mAdapter.getItem(0);
        assertEquals("hello", c.getMessage());
        assertEquals(mMe, c.getUuid());
        assertNotNull(read("comments/" + c.getCommentkey(), Comment.class));
        assertEquals("", ((EditText) a.findViewById(R.id.comment_edit)).getText().toString());
    }

    /**
     * The one-letter "K" is refused and makes the alert visible, while "Kavi" is accepted, shown
     * in nick_text, saved to preferences and carried by the next sent comment.
     */
    @Test
    public void theNicknameDialogSavesTheNameThatCommentsCarry() {
        CommentActivity a = open("owner");
        a.findViewById(R.id.nick_frame).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_nickname_edit)).setText("K");
        d.findViewById(R.id.dialog_ok).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.dialog_nickname_alert).getVisibility());
        ((EditText) d.findViewById(R.id.dialog_nickname_edit)).setText("Kavi");
        d.findViewById(R.id.dialog_ok).performClick();

        assertEquals("Kavi", ((TextView) a.findViewById(R.id.nick_text)).getText().toString());
        assertEquals("Kavi", PreferenceUtils.getNickName(mApp));
        send(a, "hi");
        assertEquals("Kavi", a.mAdapter.getItem(0).getName());
    }

    @Test
    public void aBlockedUserIsToldAndLeaves() {
        // A true value at block/<owner>/<this device id> marks this device as blocked by the
        // post's owner. Sending then writes nothing under post-comments, and the dialog's button
        // finishes the activity.
        FirebaseUtil.getBaseRef().child("block").child("owner").child(FirebaseUtil.getDeviceID(mApp)).setValue(true);
        CommentActivity a = open("owner");
        send(a, "let me in");
        assertNull(read("post-comments/" + POST, Map.class));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(mApp.getString(R.string.comment_alert_block_you),
                ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
        d.findViewById(R.id.dialog_btn).performClick();
        assertTrue(a.isFinishing());
    }

    /** Opens the owner's More menu on a row and picks an entry. */
    private void more(CommentActivity a, int row, int which) {
        row(a, row).findViewById(R.id.comment_more).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        // The owner's menu has exactly three entries, and the tests use index 0 for delete, 1 for
        // block and 2 for report.
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).performItemClick(which);
        idle();
    }

    @Test
    public void theOwnerDeletesAComment() {
        Comment c = putComment("troll", POST, "bad");
        putComment("fan", POST, "good");
        // The count is set to 2 before opening because deleting lowers the stored count, here from
        // 2 to 1.
        FirebaseUtil.getPostCommentCountRef().child(POST).setValue(2L);
        CommentActivity a = open(mMe);
        more(a, 0, 0);
        assertNull(read("post-comments/" + POST + "/" + c.getCommentkey(), Comment.class));
        assertEquals(1, a.mAdapter.getItemCount());
        assertEquals(Long.valueOf(1), read("post-comment-count/" + POST, Long.class));
        assertEquals(mApp.getString(R.string.comment_more_delete_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blockingDeletesThatUsersCommentsAndBlocksTheirDevice() {
        // The troll's device id comes from userinfo/<uuid>/deviceid, which is why the block lands
        // at block/<me>/dev-troll.
        FirebaseUtil.getBaseRef().child("userinfo").child("troll").child("deviceid").setValue("dev-troll");
        putComment("troll", POST, "bad 1");
        putComment("fan", POST, "good");
        putComment("troll", POST, "bad 2");
        // Block removes both troll comments, so the count drops from 3 to 1, one step for each
        // removed comment, and only the fan's comment stays in the list.
        FirebaseUtil.getPostCommentCountRef().child(POST).setValue(3L);
        CommentActivity a = open(mMe);
        more(a, 0, 1);
        assertEquals(1, a.mAdapter.getItemCount());
        assertEquals("fan", a.mAdapter.getItem(0).getUuid());
        assertEquals(Long.valueOf(1), read("post-comment-count/" + POST, Long.class));
        assertEquals(Boolean.TRUE, read("block/" + mMe + "/dev-troll", Boolean.class));
        assertEquals(mApp.getString(R.string.comment_more_block_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportingAlsoFilesTheComment() {
        FirebaseUtil.getBaseRef().child("userinfo").child("troll").child("deviceid").setValue("dev-troll");
        Comment c = putComment("troll", POST, "bad");
        putComment("fan", POST, "good");
        FirebaseUtil.getPostCommentCountRef().child(POST).setValue(2L);
        CommentActivity a = open(mMe);
        more(a, 0, 2);
        // Report does what block does, removing the comment, lowering the count and blocking the
        // device, and also files the message text under report-comment/<uuid>/<commentkey>.
        assertEquals("bad", read("report-comment/troll/" + c.getCommentkey(), String.class));
        assertEquals(1, a.mAdapter.getItemCount());
        assertEquals(Long.valueOf(1), read("post-comment-count/" + POST, Long.class));
        assertEquals(Boolean.TRUE, read("block/" + mMe + "/dev-troll", Boolean.class));
    }
}
