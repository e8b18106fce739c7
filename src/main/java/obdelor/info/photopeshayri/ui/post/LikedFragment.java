/*
 * Shows, in a two-column staggered grid, the posts that the current user has liked, kept current
 * by a live listener on the user's like node. Each like key that arrives triggers one read of that
 * post from the feed node, and the post is appended when the read returns. Each like removal drops
 * the matching post. Tapping a row opens PostActivity for that post, and the listener is detached
 * in onDestroyView.
 */
package obdelor.info.photopeshayri.ui.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import obdelor.info.photopeshayri.PostActivity;
import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.base.BaseFragment;
import obdelor.info.photopeshayri.ui.model.TodayPost;
import obdelor.info.photopeshayri.utils.FirebaseUtil;
import obdelor.info.photopeshayri.utils.GlideUtil;
import obdelor.info.photopeshayri.utils.LogUtils;
import obdelor.info.photopeshayri.view.DynamicHeightImageView;
import obdelor.info.photopeshayri.view.SpacesStaggeredItemDecoration;

public class LikedFragment extends BaseFragment {
    public LikedPostAdapter mAdapter;
    public RecyclerView mRecyclerView;
    private TextView mEmptyTextView;
    /**
     * Key of the current user's node under the like reference, set in onAttach before
     * onActivityCreated builds the adapter with it.
     */
    private String mMyUUID;
    /**
     * Read in onAttach, while a context is at hand, and later passed to the grid spacing
     * decoration.
     */
    private int mSpaceColor;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mMyUUID = FirebaseUtil.regAuthor(context);
        mSpaceColor = ContextCompat.getColor(context, R.color.backgroung_white);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on setupView having already assigned mEmptyTextView and mRecyclerView. The empty
        // text stays hidden whether or not any likes load.
        mEmptyTextView.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView
                .addItemDecoration(new SpacesStaggeredItemDecoration(2,
                        getResources().getDimensionPixelSize(R.dimen.item_staggered_inset_size), mSpaceColor));
        // The adapter starts listening to this user's likes as soon as it is constructed.
        mAdapter = new LikedPostAdapter(FirebaseUtil.getUserLikeRef().child(mMyUUID), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row's layout position indexes mPosts, so this is the post shown in
                // that cell.
                TodayPost post = mAdapter.getItem(mRecyclerView.getChildLayoutPosition(v));
                Intent postActivityIntent = new Intent(getContext(), PostActivity.class);
                postActivityIntent.putExtra("createtime", post.getCreatetime());
                postActivityIntent.putExtra("post_uuid", post.getUuid());
                postActivityIntent.putExtra("post_key", post.getPostkey());
                postActivityIntent.putExtra("post_tag", post.getTodaykey());
                // These flags hide delete and show report and visit, the reverse of what
                // MyFragment passes for the user's own posts.
                postActivityIntent.putExtra("visible_delete", false);
                postActivityIntent.putExtra("visible_report", true);
                postActivityIntent.putExtra("visible_visit", true);
                startActivity(postActivityIntent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    static class LikedPostViewHolder extends RecyclerView.ViewHolder {
        DynamicHeightImageView mPhotoView;
        LinearLayout mPostInfo;
        TextView mThumpupCnt;
        TextView mShareCnt;
        TextView mCommentCnt;

        LikedPostViewHolder(View itemView) {
            super(itemView);
            mPhotoView = itemView.findViewById(R.id.post_photo);
            mPostInfo = itemView.findViewById(R.id.post_info);
            mThumpupCnt = itemView.findViewById(R.id.post_tumbupcnt);
            mShareCnt = itemView.findViewById(R.id.post_sharecnt);
            mCommentCnt = itemView.findViewById(R.id.post_commentcnt);
        }
    }

    /**
     * mPostkeys and mPosts are parallel lists: index i in both lists refers to the same post. Rows
     * appear in the order the post reads complete, which need not match the order of the likes.
     */
    private static class LikedPostAdapter extends RecyclerView.Adapter<LikedPostViewHolder> {
        /**
         * Window in milliseconds applied to the like values. The cutoff is computed once, when the
         * adapter is built.
         */
        final long LASTTIME = 1209600000L;
        View.OnClickListener mListener;
        public List<String> mPostkeys = new ArrayList<>();
        public List<TodayPost> mPosts = new ArrayList<>();
        DatabaseReference mDatabaseReference;
        ChildEventListener mChildEventListener;

        LikedPostAdapter(DatabaseReference databaseReference, View.OnClickListener listener) {
            mDatabaseReference = databaseReference;
            mListener = listener;

            // Added likes fetch their post, removed likes drop it. Changed and moved likes are
            // only logged.
            ChildEventListener childEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    LogUtils.d("onChildAdded:" + dataSnapshot.getKey());
                    final String postkey = dataSnapshot.getKey();
                    if (postkey != null) {
                        FirebaseUtil.getFeedRef().child(postkey).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                TodayPost post = dataSnapshot.getValue(TodayPost.class);
                                // A like whose post no longer exists in the feed gives null and is
                                // skipped, so it gets no row.
                                if (post != null) {
                                    // The key is stored from the post's own postkey field, and
                                    // onChildRemoved finds the row by matching that value against
                                    // the like's key.
                                    mPostkeys.add(post.getPostkey());
                                    mPosts.add(post);
                                    notifyItemInserted(mPosts.size() - 1);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError error) {
                            }
                        });
                    }
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                    LogUtils.d("onChildChanged:" + dataSnapshot.getKey());
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    LogUtils.d("onChildRemoved:" + dataSnapshot.getKey());
                    String key = dataSnapshot.getKey();
                    // The like key is looked up in mPostkeys, and the same index is removed from
                    // both lists so they stay in step.
                    int index = mPostkeys.indexOf(key);
                    if (index > -1) {
                        mPostkeys.remove(index);
                        mPosts.remove(index);
                        notifyItemRemoved(index);
                    } else {
                        LogUtils.w("onChildRemoved:unknown_child:" + key);
                    }
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                    LogUtils.d("onChildMoved:" + dataSnapshot.getKey());
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    LogUtils.e(databaseError.toException());
                }
            };
            // Only likes whose value, ordered as a number, is at least now minus LASTTIME are
            // delivered, and each such existing like first arrives through onChildAdded.
            databaseReference.orderByValue().startAt(System.currentTimeMillis() - LASTTIME).addChildEventListener(childEventListener);

            mChildEventListener = childEventListener;
        }

        @Override
        public LikedPostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_post, parent, false);
            v.setOnClickListener(mListener);
            return new LikedPostViewHolder(v);
        }

        @Override
        public void onBindViewHolder(LikedPostViewHolder holder, int position) {
            TodayPost post = getItem(position);
            // Same sizing as the feed rows: for example 720 by 1080 gives a ratio of about 0.67,
            // and an unknown or square size gives 1. No counts are bound here.
            if (post.getWidth() > 0 && post.getHeight() > 0 && post.getWidth() != post.getHeight()) {
                holder.mPhotoView.setAspectRatio((float) post.getWidth() / post.getHeight());
            } else {
                holder.mPhotoView.setAspectRatio(1f);
            }
            GlideUtil.loadImage(post.getFull_url(), holder.mPhotoView);
        }

        @Override
        public int getItemCount() {
            return mPosts.size();
        }

        public TodayPost getItem(int position) {
            return mPosts.get(position);
        }

        /**
         * Detaches the like listener from mDatabaseReference. Post reads already in flight may
         * still arrive afterward.
         */
        public void cleanupListener() {
            if (mChildEventListener != null) {
                mDatabaseReference.removeEventListener(mChildEventListener);
            }
        }

    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        mEmptyTextView = view.findViewById(R.id.fragment_empty_text);
        mRecyclerView = view.findViewById(R.id.fragment_recyclerview);

    }

    @Override
    public void onDestroyView() {
        // The adapter is null if onActivityCreated never ran.
        if (mAdapter != null) {
            mAdapter.cleanupListener();
        }
        super.onDestroyView();
    }

    @Override
    public int getLayoutID() {
        // Reuses the feed layout, which holds the recycler view and the empty text found in
        // setupView.
        return R.layout.fragment_feed;
    }
}
