/*
 * Shows one post from the feed with its photo, like, share and comment counts and its three newest
 * comments, and lets the viewer like, share, report, comment on, visit or delete it. Each Firebase
 * read runs once and posts its result to CallbackHandler, which hands it back to the fragment's
 * onCallback methods. The post is kept in mPost, and every click handler does nothing until that
 * is set. Like and share update mPost and the screen at once, then run transactions on the feed,
 * userfeed and tag copies of the post. Delete removes the related paths in one multi-path update.
 */
package obdelor.info.photopeshayri.ui.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import obdelor.info.photopeshayri.CommentActivity;
import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.UserActivity;
import obdelor.info.photopeshayri.base.BaseCallBackHandler;
import obdelor.info.photopeshayri.base.BaseFragment;
import obdelor.info.photopeshayri.ui.commentview.CommentType1View;
import obdelor.info.photopeshayri.ui.model.Comment;
import obdelor.info.photopeshayri.ui.model.TodayPost;
import obdelor.info.photopeshayri.utils.FirebaseUtil;
import obdelor.info.photopeshayri.utils.GlideUtil;
import obdelor.info.photopeshayri.utils.LogUtils;
import obdelor.info.photopeshayri.view.DialogBase;
import obdelor.info.photopeshayri.view.DynamicHeightImageView;

/**
 * Needs a host context that implements OnFragmentListener. It reads its post from the arguments
 * bundle given to newInstance.
 */
public class PostFragment extends BaseFragment {

    /**
     * Request code for CommentActivity. When that activity returns, onActivityResult reloads the
     * comments and the comment count whatever the result code.
     */
    public static final int REQUEST_CODE_COMMENT = 9911;

    /**
     * Created in onActivityCreated. Until then it is null, so a Firebase callback that arrives
     * earlier is dropped by the null checks in the listeners.
     */
    public CallbackHandler mHandler;
    private OnFragmentListener mListener;
    /**
     * ID of the viewer. It is the key used in the post's stars and singos maps and under the
     * user-like path.
     */
    public String mMyUUID;
    private String mDeviceID;

    private TodayPost mPost;
    private String mPostUUID;
    public String mPostKEY;
    private String mPostTag;
    /**
     * These come from the arguments. They show or hide the delete and user cards.
     */
    private boolean mVisibleDelete = false;
    private boolean mVisibleVisit = false;
    /**
     * Set after the first share so that a post's share counts go up only once for each fragment
     * instance.
     */
    private boolean mIsShare = false;

    /**
     * Category keys that may never be promoted to best. regLikeCount compares the post's todaykey
     * against each entry.
     */
    String[] mNotCategory;

    DynamicHeightImageView mPhotoView;
    CardView mUserCardView;
    CardView mDeleteCardView;

    ImageView mLikeImage;
    TextView mLikeCount;
    TextView mShareCount;

    TextView mCommentCount;
    TextView mCommentEmpty;
    LinearLayout mCommentGroup;
    CommentType1View mComment1;
    CommentType1View mComment2;
    CommentType1View mComment3;
    View mCommentDiv1;
    View mCommentDiv2;

    /**
     * Brings Firebase results back through Message objects and calls the matching onCallback
     * method. It holds only a weak reference, so a pending message does not keep the fragment
     * alive.
     */
    private static class CallbackHandler extends BaseCallBackHandler {
        static final int MSG_LOAD_POST = 9901;
        static final int MSG_LOAD_COMMENT_COUNT = 9902;
        static final int MSG_LOAD_COMMENT_ITEM = 9903;

        private WeakReference<PostFragment> mRef;

        CallbackHandler(PostFragment fg) {
            mRef = new WeakReference<>(fg);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // closeHandle in onDestroyView makes isClose true. Messages that arrive after that
            // would otherwise touch views that are gone.
            if (isClose()) return;
            PostFragment fg = mRef.get();
            if (fg == null) return;

            switch (msg.what) {
                case MSG_LOAD_POST:
                    fg.onCallbackPost(msg.obj);
                    break;
                case MSG_LOAD_COMMENT_COUNT:
                    fg.onCallbackCommentCount(msg.obj);
                    break;
                case MSG_LOAD_COMMENT_ITEM:
                    fg.onCallbackCommentItem(msg.obj);
                    break;
            }
        }
    }

    public static PostFragment newInstance(Bundle param) {
        PostFragment fragment = new PostFragment();
        fragment.setArguments(param);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentListener) {
            mListener = (OnFragmentListener) context;
        } else {
            // A host that does not implement OnFragmentListener fails here, at attach time,
            // instead of with a null listener later.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        mDeviceID = FirebaseUtil.getDeviceID(context);
        // The device ID has to be read first because regAuthor takes it to produce mMyUUID.
        mMyUUID = FirebaseUtil.regAuthor(context, mDeviceID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            mPostUUID = arg.getString("post_uuid");
            mPostKEY = arg.getString("post_key");
            mPostTag = arg.getString("post_tag");
            mVisibleDelete = arg.getBoolean("visible_delete");
            mVisibleVisit = arg.getBoolean("visible_visit");
       }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mHandler = new CallbackHandler(this);

        // The content stays hidden until onCallbackPost receives a TodayPost. If the key or the
        // UUID is missing, nothing is loaded and the frame stays hidden.
        mRootFrame.setVisibility(View.GONE);
        if (mPostKEY != null && mPostUUID != null) {
            if (mVisibleDelete) {
                mDeleteCardView.setVisibility(View.VISIBLE);
            } else {
                mDeleteCardView.setVisibility(View.GONE);
            }

            if (mVisibleVisit) {
                mUserCardView.setVisibility(View.VISIBLE);
            } else {
                mUserCardView.setVisibility(View.GONE);
            }

            // Reads the post once from the main feed. The value may be null if the node is gone,
            // and onCallbackPost then ignores it.
            FirebaseUtil.getFeedRef().child(mPostKEY).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    TodayPost post = dataSnapshot.getValue(TodayPost.class);
                    if (mHandler != null) {
                        mHandler.obtainMessage(CallbackHandler.MSG_LOAD_POST, post).sendToTarget();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });

            // The comments and the count load alongside the post. Their callbacks may arrive
            // before or after it.
            loadComment();
            loadCommentCount();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_COMMENT) {
            LogUtils.d("CommentActivity return");
            loadComment();
            loadCommentCount();
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_post;
    }

    @Override
    public void onDestroyView() {
        // Closing the handler here discards results that are still in flight for this view.
        if (mHandler != null) {
            mHandler.closeHandle();
        }
        super.onDestroyView();
    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        mNotCategory = getResources().getStringArray(R.array.not_best_category);

        mPhotoView = view.findViewById(R.id.imageview);
        mUserCardView = view.findViewById(R.id.user_cv);
        mDeleteCardView = view.findViewById(R.id.delete_cv);

        mLikeImage = view.findViewById(R.id.like_check_iv);
        mLikeCount = view.findViewById(R.id.like_count);
        mShareCount = view.findViewById(R.id.share_count);

        mCommentCount = view.findViewById(R.id.comment_count);
        mCommentEmpty = view.findViewById(R.id.comment_empty);
        mCommentGroup = view.findViewById(R.id.comment_group);
        mComment1 = view.findViewById(R.id.comment_item1);
        mComment2 = view.findViewById(R.id.comment_item2);
        mComment3 = view.findViewById(R.id.comment_item3);
        mCommentDiv1 = view.findViewById(R.id.comment_divider1);
        mCommentDiv2 = view.findViewById(R.id.comment_divider2);

        // Every action below is guarded by mPost, so taps before the post has loaded do nothing.
        view.findViewById(R.id.like_ll).setOnClickListener(v -> {
            if (mPost != null) clickLike();
        });

        view.findViewById(R.id.comment_ll).setOnClickListener(v -> {
            if (mPost != null) {
                Intent intent = new Intent(getContext(), CommentActivity.class);
                intent.putExtra("postkey", mPostKEY);
                intent.putExtra("postuuid", mPostUUID);
                startActivityForResult(intent, REQUEST_CODE_COMMENT);
            }
        });

        view.findViewById(R.id.user_ll).setOnClickListener(v -> {
            if (mPost != null) {
                Intent intent = new Intent(getContext(), UserActivity.class);
                intent.putExtra("uuid", mPostUUID);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.delete_ll).setOnClickListener(v -> {
            if (mPost != null) {
                // The delete runs only after the user confirms it in the dialog.
                new DialogBase(getContext()).setBaseTitle(R.string.today_post_delete).setColorBtn(R.string.common_ok, new DialogBase.OnListener() {
                    @Override
                    public void onClick() {
                        clickDelete();
                    }
                }).show();
            }
        });

        view.findViewById(R.id.share_ll).setOnClickListener(v -> {
            if (mPost != null) {
                // sharePost is called on every tap, but clickShare raises the counts only the
                // first time.
                if (mListener != null) {
                    mListener.sharePost(mPost.getFull_url());
                }
                clickShare();
            }
        });


    }

    /**
     * Called from outside, by the host. It records one report by this viewer on the main feed
     * entry only.
     */
    public void onReport() {
        if (mPost != null) {
            regReportCount(FirebaseUtil.getFeedRef().child(mPostKEY));
        }
    }

    public void onCallbackPost(Object obj) {
        if (obj instanceof TodayPost) {
            mPost = (TodayPost) obj;
            // Uses the stored size when both sides are positive and differ. For example, 1080 by
            // 720 gives a ratio of 1.5. A square photo, or a size that is zero or missing, gives
            // 1.
            if (mPost.getWidth() > 0 && mPost.getHeight() > 0 && mPost.getWidth() != mPost.getHeight()) {
                mPhotoView.setAspectRatio((float) mPost.getWidth() / mPost.getHeight());
            } else {
                mPhotoView.setAspectRatio(1f);
            }
            GlideUtil.loadImage(mPost.getFull_url(), mPhotoView);

            updateLike();
            updateShareCount();
            mRootFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or non-Long value, such as a missing count node, shows "(0)".
     */
    public void onCallbackCommentCount(Object obj) {
        long count = 0;
        if (obj instanceof Long) {
            count = (Long) obj;
        }
        mCommentCount.setText("(" + count + ")");
    }

    /**
     * loadComment always sends an ArrayList, possibly empty, so this check passes for every
     * message from it.
     */
    public void onCallbackCommentItem(Object obj) {
        if (obj instanceof List) {
            updateComment((List<Comment>) obj);
        }
    }

    public void loadComment() {
        // limitToLast(3) keeps at most the last three children in key order, so updateComment
        // never receives more than three.
        FirebaseUtil.getPostCommentsRef().child(mPostKEY).limitToLast(3).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                List<Comment> list = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Each child is mapped to Comment and kept in query order.
                    list.add(snapshot.getValue(Comment.class));
                }
                if (mHandler != null) {
                    mHandler.obtainMessage(CallbackHandler.MSG_LOAD_COMMENT_ITEM, list).sendToTarget();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Reads the stored counter under the comment-count path rather than counting comments. It is
     * also refreshed when returning from CommentActivity.
     */
    public void loadCommentCount(){
        FirebaseUtil.getPostCommentCountRef().child(mPostKEY).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Long count = dataSnapshot.getValue(Long.class);
                if (mHandler != null) {
                    mHandler.obtainMessage(CallbackHandler.MSG_LOAD_COMMENT_COUNT, count).sendToTarget();
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Falls back to the post's todaykey when no tag was passed, and caches it. The result is null
     * when there is no tag, when it is empty, or when it starts with '-'. For example, "-abc"
     * gives null, so tag-list writes are skipped.
     */
    public String getPostTag() {
        if (mPostTag == null) {
            if (mPost != null) {
                mPostTag = mPost.getTodaykey();
            }
        }
        if (mPostTag == null || mPostTag.length() <= 0 || mPostTag.charAt(0) == '-') {
            return null;
        } else {
            return mPostTag;
        }
    }

    private void updateLike() {
        mLikeCount.setText("(" + mPost.getStarCount() + ")");
        // The heart is shown only if this viewer's ID is a key in the stars map.
        if (mPost.getStars().containsKey(mMyUUID)) {
            mLikeImage.setVisibility(View.VISIBLE);
        } else {
            mLikeImage.setVisibility(View.GONE);
        }
    }

    private void updateShareCount() {
        mShareCount.setText("(" + mPost.getShareCount() + ")");
    }

    /**
     * Shows the empty label for null or no comments. Otherwise it shows one, two or three comment
     * views, with dividers only between the visible ones. For example, two comments show item1,
     * divider1 and item2.
     */
    private void updateComment(List<Comment> list) {
        long time = System.currentTimeMillis();
        if (list == null || list.isEmpty()) {
            mCommentEmpty.setVisibility(View.VISIBLE);
            mCommentGroup.setVisibility(View.GONE);
        } else {
            mCommentEmpty.setVisibility(View.GONE);
            mCommentGroup.setVisibility(View.VISIBLE);
            if (list.size() == 1) {
                mComment1.setVisibility(View.VISIBLE);
                mCommentDiv1.setVisibility(View.GONE);
                mComment2.setVisibility(View.GONE);
                mCommentDiv2.setVisibility(View.GONE);
                mComment3.setVisibility(View.GONE);

                mComment1.setPostComment(list.get(0));
            } else if (list.size() == 2) {
                mComment1.setVisibility(View.VISIBLE);
                mCommentDiv1.setVisibility(View.VISIBLE);
                mComment2.setVisibility(View.VISIBLE);
                mCommentDiv2.setVisibility(View.GONE);
                mComment3.setVisibility(View.GONE);

                mComment1.setPostComment(list.get(0));
                mComment2.setPostComment(list.get(1));
            } else {
                mComment1.setVisibility(View.VISIBLE);
                mCommentDiv1.setVisibility(View.VISIBLE);
                mComment2.setVisibility(View.VISIBLE);
                mCommentDiv2.setVisibility(View.VISIBLE);
                mComment3.setVisibility(View.VISIBLE);

                mComment1.setPostComment(list.get(0));
                mComment2.setPostComment(list.get(1));
                mComment3.setPostComment(list.get(2));
            }
        }
    }

    /**
     * Toggles the like locally first so the screen responds at once. It then records or removes
     * the like under the user-like path, storing the post's create time as the value.
     */
    private void clickLike() {
        int addnum = 0;
        if (mPost.getStars().containsKey(mMyUUID)) {
            mPost.setStarCount(mPost.getStarCount() - 1);
            mPost.getStars().remove(mMyUUID);

            FirebaseUtil.getUserLikeRef().child(mMyUUID).child(mPostKEY).removeValue();

            // The delta is -1 for an unlike and +1 for a like. The userfeed and tag copies apply
            // it as it is.
            addnum = -1;
        } else {
            mPost.setStarCount(mPost.getStarCount() + 1);
            mPost.getStars().put(mMyUUID, true);

            FirebaseUtil.getUserLikeRef().child(mMyUUID).child(mPostKEY).setValue(mPost.getCreatetime());

            addnum = 1;
        }
        updateLike();

        // 0 toggles this user's like on the main feed entry; the copies just add the delta
        regLikeCount(FirebaseUtil.getFeedRef().child(mPostKEY), 0);
        regLikeCount(FirebaseUtil.getBaseRef().child("userfeed").child(mPostUUID).child(mPostKEY), addnum);
        String tag = getPostTag();
        if (tag != null) {
            regLikeCount(FirebaseUtil.getTagRef().child(tag).child(mPostKEY), addnum);
        }
    }

    /**
     * Raises the local count and each copy's counter by one through regShareCount. The userfeed
     * copy is under the author's UUID, and the tag copy is written only when getPostTag gives a
     * tag.
     */
    private void clickShare() {
        if (!mIsShare) {
            mPost.setShareCount(mPost.getShareCount() + 1);
            updateShareCount();

            regShareCount(FirebaseUtil.getFeedRef().child(mPostKEY));
            regShareCount(FirebaseUtil.getBaseRef().child("userfeed").child(mPostUUID).child(mPostKEY));
            String tag = getPostTag();
            if (tag != null) {
                regShareCount(FirebaseUtil.getTagRef().child(tag).child(mPostKEY));
            }
        }
        mIsShare = true;
    }

    /**
     * Tells the host first, then removes the tag entry, the best entry, each liker's like record,
     * the comments and the comment count. Every path is mapped to null, so one updateChildren call
     * deletes them together.
     */
    public void clickDelete() {
        if (mPost != null) {
            if (mListener != null) {
                mListener.deletePost(mPostKEY);
            }

            Map<String, Object> childUpdates = new HashMap<>();
            String tag = getPostTag();
            if (tag != null) {
                childUpdates.put(FirebaseUtil.getTagPath() + "/" + tag + "/" + mPostKEY, null);
            }
            // An isbest value of 2 is what regLikeCount sets when it copies the post to the best
            // list, so only then is there a best entry to remove.
            if (mPost.getIsbest() == 2) {
                childUpdates.put(FirebaseUtil.getBestPath() + "/" + mPostKEY, null);
            }

            Set<String> keys = mPost.getStars().keySet();
            for (String s : keys) {
                childUpdates.put(FirebaseUtil.getUserLikePath() + "/" + s + "/" + mPostKEY, null);
            }

            // The author's userfeed entry is removed only when the viewer is the author.
            if (mMyUUID != null && mMyUUID.equals(mPostUUID)) {
                childUpdates.put("userfeed/" + mPostUUID + "/" + mPostKEY, null);
            }
            childUpdates.put(FirebaseUtil.getPostCommentsPath() + "/" + mPostKEY, null);
            childUpdates.put(FirebaseUtil.getPostCommentCountPath() + "/" + mPostKEY, null);

            FirebaseUtil.getBaseRef().updateChildren(childUpdates, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                    if (databaseError == null) {
                        LogUtils.d("Delete Post DB Complete");
                    } else {
                        LogUtils.d("Delete Post DB Fail !!! = " + databaseError.toString());
                    }
                }
            });
        }
    }

    /**
     * Runs a transaction on one stored copy of the post. An absent node is left as it is. With
     * addCount 0 it toggles this viewer in stars and may promote the post; any other value only
     * adds to starCount.
     */
    private void regLikeCount(DatabaseReference ref, int addCount) {
        ref.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                TodayPost post = mutableData.getValue(TodayPost.class);
                if (post == null) {
                    return Transaction.success(mutableData);
                }

                if (addCount == 0) {
                    if (post.getStars().containsKey(mMyUUID)) {
                        post.setStarCount(post.getStarCount() - 1);
                        post.getStars().remove(mMyUUID);
                    } else {
                        post.setStarCount(post.getStarCount() + 1);
                        post.getStars().put(mMyUUID, true);
                    }

                    // promote to best once it has enough likes, no reports and an allowed category
                    if (post.getStarCount() >= 5 && post.getIsbest() < 2 && post.getSingoCount() == 0) {
                        String typeKey = post.getTodaykey();
                        if (typeKey != null && !typeKey.isEmpty()) {
                            boolean enable = true;
                            for (String s : mNotCategory) {
                                if (typeKey.equals(s)) {
                                    enable = false;
                                    break;
                                }
                            }
                            if (enable) {
                                post.setIsbest(2);
                                FirebaseUtil.getBestRef().child(mPostKEY).setValue(post);
                                LogUtils.d("Add Best Feed!!!");
                            }
                        }
                    }
                    LogUtils.d("Singo COunt = " + post.getSingoCount());
                    LogUtils.d("star COunt = " + post.getStarCount());
                } else {
                    post.setStarCount(post.getStarCount() + addCount);
                }
                mutableData.setValue(post);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
            }
        });
    }

    /**
     * Adds one to shareCount of the stored copy. It leaves the node unchanged when there is no
     * post there.
     */
    private void regShareCount(DatabaseReference ref) {
        ref.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                TodayPost post = mutableData.getValue(TodayPost.class);
                if (post == null) {
                    return Transaction.success(mutableData);
                }

                post.setShareCount(post.getShareCount() + 1);
                mutableData.setValue(post);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
            }
        });
    }

    /**
     * Counts each viewer at most once, using the singos map. It also records the viewer under the
     * report path for this post.
     */
    private void regReportCount(DatabaseReference ref) {
        ref.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                TodayPost post = mutableData.getValue(TodayPost.class);
                if (post == null) {
                    return Transaction.success(mutableData);
                }

                if (!post.getSingos().containsKey(mMyUUID)) {
                    long singoCount = post.getSingoCount() + 1;
                    post.setSingoCount(singoCount);
                    post.getSingos().put(mMyUUID, true);

                    // the fifth report pulls the post from its tag and best lists
                    String tag = getPostTag();
                    // The check is for exactly 5, so the removals happen once, when the count
                    // reaches that value, and not on later reports.
                    if (singoCount == 5) {
                        if (tag != null) {
                            FirebaseUtil.getTagRef().child(tag).child(mPostKEY).removeValue();
                        }
                        if (post.getIsbest() == 2) {
                            FirebaseUtil.getBestRef().child(mPostKEY).removeValue();
                        }
                    }

                    FirebaseUtil.getReportPostRef().child(mPostKEY).child(mMyUUID).setValue(true);
                }

                mutableData.setValue(post);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
            }
        });
    }

    /**
     * Implemented by the host activity. deletePost receives the post key, and sharePost receives
     * the full image URL.
     */
    public interface OnFragmentListener {
        void deletePost(String key);

        void sharePost(String url);
    }
}
