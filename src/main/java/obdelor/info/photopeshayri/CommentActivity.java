/*
 * Shows the comments of one post in a live list, lets the user post new ones and lets the post's
 * author moderate others' comments. onCreate reads the post key and the post author's UUID from
 * the intent and builds the listeners. onStart attaches two database listeners, CommentAdapter's
 * child listener on the post's comments and a listener on this device's ban flag, and onStop
 * detaches them. A posted comment is written under its own key and also under the post's comment
 * list, which makes the adapter insert a row and scroll to it. Every delete, block or report
 * adjusts the post's comment counter through regCommentCount.
 */
package obdelor.info.photopeshayri;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obdelor.info.photopeshayri.ui.commentview.CommentType2View;
import obdelor.info.photopeshayri.ui.model.Comment;
import obdelor.info.photopeshayri.ui.model.UserInfo;
import obdelor.info.photopeshayri.ui.post.DialogCommentMore;
import obdelor.info.photopeshayri.utils.FirebaseUtil;
import obdelor.info.photopeshayri.utils.LogUtils;
import obdelor.info.photopeshayri.utils.PreferenceUtils;
import obdelor.info.photopeshayri.view.DialogBase;
import obdelor.info.photopeshayri.view.DialogNickName;
import obdelor.info.photopeshayri.view.SpacesItemDecoration;

public class CommentActivity extends AppCompatActivity
{

    /**
     * Intent extra keys: the post's database key and the UUID of the post's author. Both must be
     * present, or onCreate leaves the screen unbound.
     */
    public static final String EXTRA_KEY_POSTKEY = "postkey";
    public static final String EXTRA_KEY_POSTUUID = "postuuid";
    public CommentAdapter mAdapter;
    private RecyclerView.AdapterDataObserver mAdapterObserver;
    private ValueEventListener mBanListener;
    private DatabaseReference mBanReference;
    private DatabaseReference mCommentsReference;
    /**
     * Device ID from FirebaseUtil. It keys the ban flag this screen watches and the block entries
     * that moderation writes.
     */
    private String mDeviceID;
    EditText mInputEdit;
    private CommentType2View.CommentItemListener mMoreListener;
    public String mMyUUID;
    TextView mNickText;
    public String mPostKey;
    /**
     * Author UUID of the post. Comparing it with mMyUUID decides whether moderation is offered,
     * and it is the first key of the ban path.
     */
    public String mPostUUID;
    RecyclerView mRecyclerView;
    /**
     * Set only by the ban listener from onStart. It is true while block/<post author>/<this
     * device> exists, and postComment checks it.
     */
    public boolean isBlock = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Extras are read only if present, so either post field can stay null when an extra is
        // missing.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey(EXTRA_KEY_POSTKEY)) {
                    this.mPostKey = extras.getString(EXTRA_KEY_POSTKEY);
                }
                if (extras.containsKey(EXTRA_KEY_POSTUUID)) {
                    this.mPostUUID = extras.getString(EXTRA_KEY_POSTUUID);
                }
            }
        }
        // Nothing below runs without both keys. mCommentsReference then stays null, and onStart
        // checks it before building the adapter.
        if (this.mPostKey != null && this.mPostUUID != null) {
            this.mInputEdit = findViewById(R.id.comment_edit);
            this.mRecyclerView = findViewById(R.id.recyclerview);
            this.mNickText = findViewById(R.id.nick_text);
            findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View v) {
                    onBack();
                }
            });
            findViewById(R.id.nick_frame).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View v) {
                    new DialogNickName(CommentActivity.this) {
                        @Override // obdelor.info.photopeshayri.view.DialogNickName
                        public void update(String nick) {
                            CommentActivity.this.mNickText.setText(nick);
                        }
                    }.show();
                }
            });
            this.mDeviceID = FirebaseUtil.getDeviceID(this);
            // Gets this user's UUID from the device ID. It is compared with comment and post
            // authors throughout the screen.
            this.mMyUUID = FirebaseUtil.regAuthor(this, this.mDeviceID);
            // Per-post comment list (post comments path/<postKey>). The adapter listens here and
            // postComment also writes here.
            this.mCommentsReference = FirebaseUtil.getPostCommentsRef().child(this.mPostKey);
            this.mInputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override // android.widget.TextView.OnEditorActionListener
                public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the IME send action posts. Any other editor action is left unhandled.
                    if (actionId != EditorInfo.IME_ACTION_SEND) {
                        return false;
                    }
                    postComment(CommentActivity.this.mInputEdit.getText().toString());
                    // Returns false even after posting, so the action is not reported as consumed.
                    return false;
                }
            });
            // Shows the stored nickname. DialogNickName's update callback refreshes this label
            // when the user changes it.
            this.mNickText.setText(PreferenceUtils.getNickName(this));
            // Row callbacks shared by every CommentType2View the adapter creates: the more menu,
            // opening the author's profile, and toggling the author highlight.
            this.mMoreListener = new CommentType2View.CommentItemListener() {
                @Override // obdelor.info.photopeshayri.ui.commentview.CommentType2View.CommentItemListener
                public void onMore(final Comment comment) {
                    String uuid = comment.getUuid();
                    // Only the post owner may moderate other users' comments
                    if (CommentActivity.this.mPostUUID.equals(CommentActivity.this.mMyUUID)) {
                        // The post owner cannot moderate their own comments. Example: post author
                        // "A", me "A", comment by "A" returns with no dialog.
                        if (uuid.equals(CommentActivity.this.mMyUUID)) {
                            return;
                        }
                    } else {
                        return;
                    }
                    // Option 0 deletes only this comment. Option 1 deletes all loaded comments by
                    // its author and blocks them. Any other option does the same as 1 and also
                    // files a report.
                    DialogCommentMore dialog = new DialogCommentMore(CommentActivity.this) {
                        @Override // obdelor.info.photopeshayri.ui.post.DialogCommentMore
                        public void update(final int which) {
                            if (which == 0) {
                                CommentActivity.this.deleteComment(comment);
                            } else if (which == 1) {
                                // Collects delete entries for every loaded comment by the same
                                // author. An empty map skips both the delete and the block.
                                Map<String, Object> delMap = CommentActivity.this.deleteCommentAll(comment);
                                if (delMap.size() != 0) {
                                    FirebaseUtil.getBaseRef().updateChildren(delMap, new DatabaseReference.CompletionListener() {
                                        @Override // com.google.firebase.database.DatabaseReference.CompletionListener
                                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                            if (databaseError == null) {
                                                // Decrements the counter by the number of deleted
                                                // comments. Example: three comments by the author
                                                // gives -3.
                                                CommentActivity.this.regCommentCount(FirebaseUtil.getPostCommentCountRef().child(comment.getPostkey()), -delMap.size());
                                                Toast.makeText(CommentActivity.this, R.string.comment_more_block_done, Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            LogUtils.d("Delete Post DB Fail !!! = " + databaseError.toString());
                                        }
                                    });
                                    // Looks up the author's device ID so the block can be keyed by
                                    // device rather than by UUID.
                                    FirebaseUtil.getBaseRef().child("userinfo").child(uuid).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override // com.google.firebase.database.ValueEventListener
                                        public void onDataChange(DataSnapshot snapshot) {
                                            UserInfo userInfo = snapshot.getValue(UserInfo.class);
                                            if (userInfo != null) {
                                                String deviceid = userInfo.getDeviceid();
                                                if (deviceid != null) {
                                                    // Writes block/<my UUID>/<device>. Only the post
                                                    // owner reaches this, so my UUID equals mPostUUID,
                                                    // which is the path the ban listener in onStart
                                                    // watches on that device.
                                                    FirebaseUtil.getBaseRef().child("block").child(CommentActivity.this.mMyUUID).child(deviceid).setValue(true);
                                                }
                                            }
                                        }

                                        @Override // com.google.firebase.database.ValueEventListener
                                        public void onCancelled(DatabaseError databaseError) {
                                        }
                                    });
                                }
                            } else {
                                // Report path: the same bulk delete as option 1, plus one report
                                // entry added below.
                                Map<String, Object> delMap2 = CommentActivity.this.deleteCommentAll(comment);
                                if (delMap2.size() != 0) {
                                    // Records the reported comment's text under the report path,
                                    // keyed by author UUID and comment key. Setting a non-null
                                    // value here creates data rather than deleting it.
                                    delMap2.put(FirebaseUtil.getReportCommentPath() + "/" + comment.getUuid() + "/" + comment.getCommentkey(), comment.getMessage());
                                    FirebaseUtil.getBaseRef().updateChildren(delMap2, new DatabaseReference.CompletionListener() {
                                        @Override // com.google.firebase.database.DatabaseReference.CompletionListener
                                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                            if (databaseError == null) {
                                                // Subtracts one so the report entry is not counted
                                                // as a deleted comment. Example: 2 deletes plus the
                                                // report makes 3 entries, so the counter drops by 2.
                                                CommentActivity.this.regCommentCount(FirebaseUtil.getPostCommentCountRef().child(comment.getPostkey()), -(delMap2.size() - 1));
                                                Toast.makeText(CommentActivity.this, R.string.comment_more_report_done, Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            LogUtils.d("Report COmment DB Fail !!! = " + databaseError.toString());
                                        }
                                    });
                                    // Same device lookup and block write as option 1, so reporting
                                    // also blocks the author from this owner's posts.
                                    FirebaseUtil.getBaseRef().child("userinfo").child(uuid).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override // com.google.firebase.database.ValueEventListener
                                        public void onDataChange(DataSnapshot snapshot) {
                                            UserInfo userInfo = snapshot.getValue(UserInfo.class);
                                            if (userInfo != null) {
                                                String deviceid = userInfo.getDeviceid();
                                                if (deviceid != null) {
                                                    FirebaseUtil.getBaseRef().child("block").child(CommentActivity.this.mMyUUID).child(deviceid).setValue(true);
                                                }
                                            }
                                        }

                                        @Override // com.google.firebase.database.ValueEventListener
                                        public void onCancelled(DatabaseError databaseError) {
                                        }
                                    });
                                }
                            }
                        }
                    };
                    // Three entries, matching the indexes 0, 1 and the else branch handled in
                    // update.
                    dialog.setItemCount(3);
                    dialog.show();
                }

                @Override // obdelor.info.photopeshayri.ui.commentview.CommentType2View.CommentItemListener
                public void onUser(Comment comment) {
                    // Opens the author's profile. UserActivity receives the comment author's UUID
                    // under "uuid".
                    Intent userIntent = new Intent(CommentActivity.this, UserActivity.class);
                    userIntent.putExtra("uuid", comment.getUuid());
                    CommentActivity.this.startActivity(userIntent);
                }

                @Override // obdelor.info.photopeshayri.ui.commentview.CommentType2View.CommentItemListener
                public void onClickItem(Comment comment) {
                    // Tapping a row selects its author's UUID. Tapping a row of the already
                    // selected author clears the selection.
                    if (!comment.getUuid().equals(CommentActivity.this.mAdapter.getSelectedUUID())) {
                        CommentActivity.this.mAdapter.setSelectedUUID(comment.getUuid());
                    } else {
                        CommentActivity.this.mAdapter.setSelectedUUID(null);
                    }
                    // Every row is rebound because each one receives the selected UUID in
                    // onBindViewHolder, not only the tapped row.
                    CommentActivity.this.mAdapter.notifyDataSetChanged();
                }
            };
        }
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void onBackPressed() {
        // The back key and the back button both go through onBack, so both produce the same
        // result.
        onBack();
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onStart() {
        super.onStart();
        // A new adapter, and so a new child listener, is built on every start. onStop tears the
        // previous one down.
        if (this.mCommentsReference != null) {
            this.mAdapter = new CommentAdapter(this.mCommentsReference, this.mMyUUID, this.mPostUUID, this.mMoreListener);
            this.mRecyclerView.setAdapter(this.mAdapter);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            this.mRecyclerView.setLayoutManager(linearLayoutManager);
            // The RecyclerView survives stop and start, so the divider is added only once. Without
            // the count check, each restart would stack another decoration.
            if (this.mRecyclerView.getItemDecorationCount() == 0) this.mRecyclerView.addItemDecoration(new SpacesItemDecoration(1, 1, 0, ContextCompat.getColor(this, R.color.dividers_dark), false));
            RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
                @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    LogUtils.d("position start" + positionStart + "// itemcounr = " + itemCount);
                    // Each insertion scrolls to the last row. Because the initial load arrives as
                    // one insert per child, the list also opens at the newest comment.
                    linearLayoutManager.scrollToPosition(CommentActivity.this.mAdapter.getItemCount() - 1);
                }
            };
            this.mAdapterObserver = adapterDataObserver;
            this.mAdapter.registerAdapterDataObserver(adapterDataObserver);
            LogUtils.d("connect comment listener");
        }
        // Ban flag for this device under the post author's block list, which is the path
        // moderation writes.
        this.mBanReference = FirebaseUtil.getBaseRef().child("block").child(this.mPostUUID).child(this.mDeviceID);
        ValueEventListener banListener = new ValueEventListener() {
            @Override // com.google.firebase.database.ValueEventListener
            public void onDataChange(DataSnapshot snapshot) {
                // Only existence matters, not the stored value. Removing the node clears the ban
                // live.
                CommentActivity.this.isBlock = snapshot.exists();
            }

            @Override // com.google.firebase.database.ValueEventListener
            public void onCancelled(DatabaseError error) {
            }
        };
        this.mBanListener = banListener;
        // Attached on each start and detached in onStop, so at most one ban listener is active
        // while started.
        this.mBanReference.addValueEventListener(banListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.mAdapter != null) {
            LogUtils.d("disconnect comment listener");
            // Unregisters the scroll observer and the database child listener that onStart
            // attached, so a stopped screen gets no updates.
            this.mAdapter.unregisterAdapterDataObserver(this.mAdapterObserver);
            this.mAdapter.cleanupListener();
        }
        this.mBanReference.removeEventListener(this.mBanListener);
    }

    public void onBack() {
        // Reports RESULT_OK to the caller before closing.
        setResult(RESULT_OK);
        finish();
    }

    public void deleteComment(final Comment comment) {
        HashMap<String, Object> delMap = new HashMap<>();
        // A null value in updateChildren deletes that path, here post
        // comments/<postkey>/<commentkey>.
        delMap.put(FirebaseUtil.getPostCommentsPath() + "/" + comment.getPostkey() + "/" + comment.getCommentkey(), null);
        FirebaseUtil.getBaseRef().updateChildren(delMap, new DatabaseReference.CompletionListener() {
            @Override // com.google.firebase.database.DatabaseReference.CompletionListener
            public final void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                CommentActivity.this.onDeleteCommentComplete(comment, databaseError, databaseReference);
            }
        });
    }

    public void onDeleteCommentComplete(Comment comment, DatabaseError databaseError, DatabaseReference databaseReference) {
        if (databaseError == null) {
            // Only a successful delete decrements the counter by one. A failure is just logged.
            regCommentCount(FirebaseUtil.getPostCommentCountRef().child(comment.getPostkey()), -1);
            Toast.makeText(this, R.string.comment_more_delete_done, Toast.LENGTH_SHORT).show();
            return;
        }
        LogUtils.d("Delete Post DB Fail !!! = " + databaseError.toString());
    }

    public Map<String, Object> deleteCommentAll(Comment comment) {
        List<Comment> dataSet = new ArrayList<>();
        // Iterates a copy of the adapter's list taken at call time. Only the comments the adapter
        // has loaded, at most the last 256, can be matched.
        dataSet.addAll(this.mAdapter.getItems());
        HashMap<String, Object> delMap = new HashMap<>();
        String uuid = comment.getUuid();
        for (Comment data : dataSet) {
            // Comments with a null author are skipped. Each match is keyed by its own post key and
            // comment key, mapped to null for deletion.
            if (data.getUuid() != null && data.getUuid().equals(uuid)) {
                delMap.put(FirebaseUtil.getPostCommentsPath() + "/" + data.getPostkey() + "/" + data.getCommentkey(), null);
            }
        }
        return delMap;
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        CommentViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {
        /**
         * Parallel lists: index i of mCommentIds is the database key of mComments[i]. Every add,
         * set and remove keeps them aligned, which change and remove lookups rely on.
         */
        public List<String> mCommentIds = new ArrayList<>();
        public List<Comment> mComments = new ArrayList<>();
        private ChildEventListener mChildEventListener;
        private DatabaseReference mDatabaseReference;
        private CommentType2View.CommentItemListener mItemListener;
        private String mMyUUID;
        private String mPostUUID;
        /**
         * UUID of the author whose rows are highlighted, or null for none. It is passed to every
         * row at bind time.
         */
        private String mSelectedUUID = null;

        CommentAdapter(DatabaseReference commentsRef, String myuuid, String postuuid, CommentType2View.CommentItemListener itemListener) {
            this.mPostUUID = postuuid;
            this.mMyUUID = myuuid;
            this.mDatabaseReference = commentsRef;
            this.mItemListener = itemListener;
            ChildEventListener childEventListener = new ChildEventListener() {
                @Override // com.google.firebase.database.ChildEventListener
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    LogUtils.d("onChildAdded:" + dataSnapshot.getKey());
                    // Appends in arrival order. With a child listener, that is the order of the
                    // query.
                    Comment comment = dataSnapshot.getValue(Comment.class);
                    CommentAdapter.this.mCommentIds.add(dataSnapshot.getKey());
                    CommentAdapter.this.mComments.add(comment);
                    CommentAdapter.this.notifyItemInserted(CommentAdapter.this.mComments.size() - 1);
                }

                @Override // com.google.firebase.database.ChildEventListener
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                    LogUtils.d("onChildChanged:" + dataSnapshot.getKey());
                    Comment newComment = dataSnapshot.getValue(Comment.class);
                    String commentKey = dataSnapshot.getKey();
                    // Finds the row by its key. A key that is not loaded is only logged, so the
                    // lists stay unchanged.
                    int commentIndex = CommentAdapter.this.mCommentIds.indexOf(commentKey);
                    if (commentIndex > -1) {
                        CommentAdapter.this.mComments.set(commentIndex, newComment);
                        CommentAdapter.this.notifyItemChanged(commentIndex);
                        return;
                    }
                    LogUtils.w("onChildChanged:unknown_child:" + commentKey);
                }

                @Override // com.google.firebase.database.ChildEventListener
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    LogUtils.d("onChildRemoved:" + dataSnapshot.getKey());
                    String commentKey = dataSnapshot.getKey();
                    int commentIndex = CommentAdapter.this.mCommentIds.indexOf(commentKey);
                    if (commentIndex > -1) {
                        // Removes from both lists at the same index to keep them aligned before
                        // notifying.
                        CommentAdapter.this.mCommentIds.remove(commentIndex);
                        CommentAdapter.this.mComments.remove(commentIndex);
                        CommentAdapter.this.notifyItemRemoved(commentIndex);
                        return;
                    }
                    LogUtils.w("onChildRemoved:unknown_child:" + commentKey);
                }

                @Override // com.google.firebase.database.ChildEventListener
                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                }

                @Override // com.google.firebase.database.ChildEventListener
                public void onCancelled(DatabaseError databaseError) {
                }
            };
            // Listens to the last 256 comments only, so older comments never reach the adapter.
            commentsRef.limitToLast(256).addChildEventListener(childEventListener);
            this.mChildEventListener = childEventListener;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CommentType2View commentType2View = new CommentType2View(parent.getContext());
            commentType2View.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Every row view gets the activity's listener, which supplies the row's Comment on
            // each callback.
            commentType2View.setListener(this.mItemListener);
            return new CommentViewHolder(commentType2View);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(CommentViewHolder holder, int position) {
            Comment comment = this.mComments.get(position);
            CommentType2View commentType2View = (CommentType2View) holder.itemView;
            // Passes my UUID, the post author and the current selection, so the row can tell which
            // of these the comment matches.
            commentType2View.setUUID(this.mMyUUID, this.mPostUUID, this.mSelectedUUID);
            commentType2View.setPostComment(comment);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.mComments.size();
        }

        /**
         * Detaches the child listener from the stored reference. The activity calls this from
         * onStop.
         */
        public void cleanupListener() {
            if (this.mChildEventListener != null) {
                this.mDatabaseReference.removeEventListener(this.mChildEventListener);
            }
        }

        public Comment getItem(int position) {
            return this.mComments.get(position);
        }

        public String getSelectedUUID() {
            return this.mSelectedUUID;
        }

        public void setSelectedUUID(String selecteduuid) {
            this.mSelectedUUID = selecteduuid;
        }

        public List<Comment> getItems() {
            return this.mComments;
        }
    }

    /**
     * Adds addNum to the stored counter inside a transaction, so concurrent updates from other
     * devices are not lost.
     */
    public void regCommentCount(DatabaseReference mPostReference, final int addNum) {
        mPostReference.runTransaction(new Transaction.Handler() {
            @Override // com.google.firebase.database.Transaction.Handler
            public Transaction.Result doTransaction(MutableData mutableData) {
                Long count = mutableData.getValue(Long.class);
                // With no stored number, the data is committed unchanged, so this never creates
                // the counter. postComment seeds it with 1 instead.
                if (count == null) {
                    return Transaction.success(mutableData);
                }
                long newCount = count + addNum;
                // Clamped at zero. Example: a count of 2 with addNum -3 gives -1, which is stored
                // as 0.
                if (newCount < 0) {
                    newCount = 0;
                }
                mutableData.setValue(newCount);
                return Transaction.success(mutableData);
            }

            @Override // com.google.firebase.database.Transaction.Handler
            public void onComplete(DatabaseError error, boolean commited, DataSnapshot currentData) {
            }
        });
    }

    private void postComment(String texts) {
        if (texts != null && !texts.isEmpty()) {
            // A banned device gets an alert instead of posting. Its OK button closes the screen
            // with RESULT_OK.
            if (this.isBlock) {
                new DialogBase(this).setBaseTitle(R.string.comment_alert_block_you).setNormalBtn(R.string.common_ok, new DialogBase.OnListener() {
                    @Override // obdelor.info.photopeshayri.view.DialogBase.OnListener
                    public final void onClick() {
                        CommentActivity.this.setResult(RESULT_OK);
                        CommentActivity.this.finish();
                    }
                }).show();
                return;
            }
            // The input is cleared before the writes, so the text is not posted a second time.
            this.mInputEdit.setText(null);
            // push() only generates a unique key locally. That key is used both in the global
            // comment list and in this post's comment list.
            String commentKey = FirebaseUtil.getCommentRef().push().getKey();
            Comment comment = new Comment(this.mMyUUID, this.mPostKey, commentKey, System.currentTimeMillis(), texts, PreferenceUtils.getNickName(this));
            if (commentKey != null) {
                FirebaseUtil.getPostCommentCountRef().child(this.mPostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override // com.google.firebase.database.ValueEventListener
                    public void onDataChange(DataSnapshot snapshot) {
                        // Seeds a missing counter with 1, because regCommentCount leaves an absent
                        // counter untouched. An existing counter is incremented.
                        if (!snapshot.exists()) {
                            FirebaseUtil.getPostCommentCountRef().child(CommentActivity.this.mPostKey).setValue(1L);
                        } else {
                            CommentActivity.this.regCommentCount(FirebaseUtil.getPostCommentCountRef().child(CommentActivity.this.mPostKey), 1);
                        }
                    }

                    @Override // com.google.firebase.database.ValueEventListener
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
                // The same Comment goes under the global comment list and the per-post list. The
                // second write fires the adapter's onChildAdded.
                FirebaseUtil.getCommentRef().child(commentKey).setValue(comment);
                this.mCommentsReference.child(commentKey).setValue(comment);
            }
        }
    }
}
