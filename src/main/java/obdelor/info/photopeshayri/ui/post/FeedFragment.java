/*
 * Loads posts from a database node chosen by subclasses through getDatabase, one page at a time,
 * newest key first, and keeps only posts whose age is within mLastTime. onLoadData queries 16
 * children ending at mLastKey. FeedValueEventListener holds back the oldest child of each batch as
 * the anchor for the next query and passes the rest, newest first, to the data load listener.
 * updateData marks the list complete once no anchor remains, and clears the in-flight listener so
 * the next page can load. PostAdapter binds image rows, and addPost and removePost edit the shown
 * list in place.
 */
package obdelor.info.photopeshayri.ui.post;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.base.BaseListFragment;
import obdelor.info.photopeshayri.ui.model.TodayPost;
import obdelor.info.photopeshayri.utils.FirebaseUtil;
import obdelor.info.photopeshayri.utils.GlideUtil;
import obdelor.info.photopeshayri.utils.LogUtils;
import obdelor.info.photopeshayri.view.DynamicHeightImageView;

public abstract class FeedFragment extends BaseListFragment {

    /**
     * Maximum age in milliseconds, measured as now minus createtime, that a post may have to be
     * shown. It is copied at the start of each result, so a change through setLastTime applies
     * from the next page on.
     */
    protected long mLastTime = 1209600000L;
    /**
     * The post at mLastKey. It is held back from the current page because the next query, which
     * ends at mLastKey, returns it again as its newest child.
     */
    protected TodayPost mLastPost;
    /**
     * Key of the oldest child in the last batch, and the end point of the next query. Null means
     * the next load starts from the newest keys, and after a result it means no more pages remain.
     */
    protected String mLastKey;
    /**
     * Non-null while a query is in flight. onLoadData refuses to start another until updateData
     * clears it.
     */
    protected ValueEventListener mLoadingListener;

    public FeedFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Cleared before super runs, so any load made from here starts at the newest keys and
        // shows the full progress indicator rather than the load-more one.
        mLastKey = null;
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Turns one batch of up to 16 children into a page of posts and moves the paging anchor
     * forward.
     */
    protected class FeedValueEventListener implements ValueEventListener {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            long lastTime = mLastTime;
            List<TodayPost> reversedata = new ArrayList<>();
            int dataCount = 0;
            boolean isFirst = false;
            // Children come in ascending key order, so the first one is the oldest. With 16
            // children, child 1 becomes the new anchor and children 2 to 16 fill reversedata from
            // oldest to newest.
            for (DataSnapshot messageData : dataSnapshot.getChildren()) {
                dataCount++;
                if (!isFirst) {
                    mLastKey = messageData.getKey();
                    mLastPost = messageData.getValue(TodayPost.class);
                    isFirst = true;
                } else {
                    TodayPost post = messageData.getValue(TodayPost.class);
                    reversedata.add(post); //역순
                }
            }
            LogUtils.d("DataCount = " + dataCount);
            List<TodayPost> data = new ArrayList<>();
            long now = System.currentTimeMillis();
            LogUtils.d("post size = " + reversedata.size());
            // Walks from the largest key down. It stops at the first post older than lastTime, so
            // nothing past it is shown even if it is newer. A createtime of 0 or less counts as
            // within the limit.
            for (int i = reversedata.size() - 1; i >= 0; i--) {
                TodayPost post = reversedata.get(i);
                if (post.getCreatetime() > 0 && now - post.getCreatetime() > lastTime) {
                    break;
                } else {
                    data.add(post);
                }
            }
            // A short page means the end was reached, either by running out of children or by
            // hitting an old post. The held-back anchor is shown now if it is within the age
            // limit, and clearing the key stops further paging.
            if (data.size() < COUNT_OF_PAGE) {
                if (mLastPost != null && (mLastPost.getCreatetime() <= 0 || now - mLastPost.getCreatetime() <= lastTime)) {
                    data.add(mLastPost);
                }
                mLastPost = null;
                mLastKey = null;
            }
            // The 16-child example yields up to 15 posts, plus the anchor when the page is short.
            getDataLoadListener().onDataLoaded(data);
        }

        @Override
        public void onCancelled(DatabaseError error) {
            // Null signals a failed load. mLastKey is left unchanged, so a retry asks for the same
            // page.
            getDataLoadListener().onDataLoaded(null);
        }
    }

    @Override
    public void onLoadData() {
        // The guard stays set until updateData clears it, so repeated load requests during a query
        // are ignored.
        if (mLoadingListener != null) {
            LogUtils.d("already Loading!!!!!!! ");
            return;
        }
        // The last page is in.
        if (mListitemNoMore) {
            return;
        }
        DatabaseReference postReference = getDatabase();
        // Null means nothing can be loaded, so the list is finished at once. With mLastKey null,
        // updateData calls setDataCompleted.
        if (postReference == null) {
            updateData(null);
            return;
        } else if (mLastKey == null) {
            showProgress();
        } else {
            showProgressMore();
        }
        mLoadingListener = new FeedValueEventListener();
        if (mLastKey != null) {
            // endAt includes mLastKey itself, so the previous anchor comes back as the newest
            // child of this batch and is shown at the top of the new page.
            postReference.orderByKey().endAt(mLastKey).limitToLast(16).addListenerForSingleValueEvent(mLoadingListener);
        } else {
            postReference.orderByKey().limitToLast(16).addListenerForSingleValueEvent(mLoadingListener);
        }
    }

    /**
     * Returns the node whose children are paged by key. Returning null makes onLoadData end
     * loading with no data.
     */
    public abstract DatabaseReference getDatabase();

    @Override
    public void updateData(Object data) {
        super.updateData(data);
        // mLastKey is null here either when the last page came in or when there was no database,
        // so both cases mark the list as complete.
        if (mLastKey == null) {
            setDataCompleted();
        }
        // Releases the in-flight guard so onLoadData can start the next page.
        mLoadingListener = null;
    }

    /**
     * Holds the image and the count views of one item_post row.
     */
    static class PostViewHolder extends RecyclerView.ViewHolder {
        DynamicHeightImageView mPhotoView;
        LinearLayout mPostInfo;
        TextView mThumpupCnt;
        TextView mShareCnt;
        TextView mCommentCnt;

        PostViewHolder(View itemView) {
            super(itemView);
            mPhotoView = itemView.findViewById(R.id.post_photo);
            mPostInfo = itemView.findViewById(R.id.post_info);
            mThumpupCnt = itemView.findViewById(R.id.post_tumbupcnt);
            mShareCnt = itemView.findViewById(R.id.post_sharecnt);
            mCommentCnt = itemView.findViewById(R.id.post_commentcnt);
        }
    }

    abstract class FeedAdapter extends LayoutTransAdapter<TodayPost> {
    }

    class PostAdapter extends FeedAdapter {

        private View.OnClickListener mListener;
        /**
         * When true, each bind also fills the share, star and comment counts and makes the info
         * row visible.
         */
        private Boolean mVisibleInfo = false;

        public PostAdapter(View.OnClickListener onClickListener) {
            mListener = onClickListener;
        }

        public PostAdapter(boolean visibleInfo, View.OnClickListener onClickListener) {
            mListener = onClickListener;
            mVisibleInfo = visibleInfo;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View postView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_post, parent, false);
            // Every row shares one click listener, so the listener must work out the clicked
            // position from the view itself.
            postView.setOnClickListener(mListener);
            return new PostViewHolder(postView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            TodayPost post = getItem(position);
            PostViewHolder postViewHolder = (PostViewHolder) viewHolder;

            // Width 1080 and height 720 give a ratio of 1.5. A missing or non-positive size, or a
            // square image, falls back to 1.
            if (post.getWidth() > 0 && post.getHeight() > 0 && post.getWidth() != post.getHeight()) {
                postViewHolder.mPhotoView.setAspectRatio((float) post.getWidth() / post.getHeight());
            } else {
                postViewHolder.mPhotoView.setAspectRatio(1f);
            }
            GlideUtil.loadImage(post.getFull_url(), postViewHolder.mPhotoView);
            if (mVisibleInfo) {
                updateInfo(post, postViewHolder);
            }
        }

        private void updateInfo(TodayPost post, PostViewHolder postViewHolder) {
            postViewHolder.mShareCnt.setText(String.valueOf(post.getShareCount()));
            postViewHolder.mThumpupCnt.setText(String.valueOf(post.getStarCount()));
            postViewHolder.mPostInfo.setVisibility(View.VISIBLE);
            // The comment count is fetched once per bind. If it is missing it shows 0, and if
            // cancelled, or the row now shows another post, the text stays as it was.
            FirebaseUtil.getPostCommentCountRef().child(post.getPostkey()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The read is async, and a recycled holder may now show another post. The
                    // check compares object identity with the post this bind started for.
                    if (getItem(postViewHolder.getAdapterPosition()) != post) return;
                    Long commentCount = dataSnapshot.getValue(Long.class);
                    if (commentCount != null) {
                        postViewHolder.mCommentCnt.setText(String.valueOf(commentCount));
                    } else {
                        postViewHolder.mCommentCnt.setText("0");
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });
        }
    }

    public void addPost(TodayPost todayPost) {
        // Before any adapter exists, the post is not added. The cast requires the adapter to be a
        // PostAdapter, and the scroll and visibility changes reveal the list in case it was shown
        // as empty.
        if (mAdapter != null) {
            ((PostAdapter) mAdapter).addItem(todayPost);
            mAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(0);
            if (mRecyclerView.getVisibility() == View.GONE) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            if (mEmptyTextView.getVisibility() == View.VISIBLE) {
                mEmptyTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes only the first row whose post key equals postkey. A null key, or no match, leaves
     * the list unchanged.
     */
    public void removePost(String postkey) {
        if (mAdapter != null) {
            int index;
            int size = mAdapter.getItemCount();
            if (postkey != null) {
                for (index = 0; index < size; index++) {
                    String key = ((TodayPost) mAdapter.getItem(index)).getPostkey();
                    if (key != null && key.equals(postkey)) {
                        mAdapter.removeItem(index);
                        mAdapter.notifyItemRemoved(index);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Changes the age limit used by pages loaded after this call. Rows already shown are not
     * filtered again.
     */
    public void setLastTime(long lastTime) {
        this.mLastTime = lastTime;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_feed;
    }

}
