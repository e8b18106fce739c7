/*
 * Pages the current user's own posts from the userfeed node under their key, using the
 * FeedFragment loader with a staggered layout and counts shown on each row. Tapping a row records
 * its position and opens PostActivity for a result. When the result reports a delete, that post is
 * removed; any other result rebinds the row. mIsBan or a missing user key make getDatabase return
 * null, so nothing loads.
 */
package obdelor.info.photopeshayri.ui.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.database.DatabaseReference;

import obdelor.info.photopeshayri.LikedActivity;
import obdelor.info.photopeshayri.PostActivity;
import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.base.BaseListFragment;
import obdelor.info.photopeshayri.ui.model.TodayPost;
import obdelor.info.photopeshayri.utils.FirebaseUtil;

public class MyFragment extends FeedFragment {
    public static final int REQUEST_CODE_DETAIL = 9905;
    private String mMyUUID;
    protected TextView mInfoText;
    /**
     * Position of the last row opened in PostActivity, or -1 before any tap.
     */
    public int mDetailPosition = -1;
    /**
     * When true, getDatabase returns null, so the next load ends with no data.
     */
    public boolean mIsBan = false;

    public MyFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mMyUUID = FirebaseUtil.regAuthor(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Both views come from setupView. They are filled before super runs, so they are set
        // before any loading that super may start.
        mEmptyTextView.setText(R.string.no_posts_yet);
        mInfoText.setText(R.string.my_sub_title);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_DETAIL:
                // A delete result must carry data, which is read without a null check. Its extras
                // give the key of the removed post.
                if (resultCode == PostActivity.RESULT_CODE_DELETE) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey(PostActivity.RESULT_KEY_DELETE)) {
                        String deleteKey = bundle.getString(PostActivity.RESULT_KEY_DELETE);
                        removePost(deleteKey);
                    }
                } else {
                    // Any other result rebinds the opened row, so the counts changed in
                    // PostActivity are read again.
                    if (mAdapter != null && mDetailPosition >= 0) {
                        mAdapter.notifyItemChanged(mDetailPosition);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public BaseListFragment.LayoutTransAdapter onCreateAdapter() {
        return new PostAdapter(true, (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before leaving, so onActivityResult knows which row to refresh.
                int position = mRecyclerView.getChildLayoutPosition(v);
                mDetailPosition = position;
                TodayPost post = (TodayPost) mAdapter.getItem(position);
                Intent postActivityIntent = new Intent(getContext(), PostActivity.class);
                postActivityIntent.putExtra("createtime", post.getCreatetime());
                postActivityIntent.putExtra("post_uuid", post.getUuid());
                postActivityIntent.putExtra("post_key", post.getPostkey());
                postActivityIntent.putExtra("post_tag", post.getTodaykey());
                postActivityIntent.putExtra("visible_delete", true);
                postActivityIntent.putExtra("visible_report", false);
                postActivityIntent.putExtra("visible_visit", false);
                startActivityForResult(postActivityIntent, REQUEST_CODE_DETAIL);
            }
        }));
    }

    @Override
    public DatabaseReference getDatabase() {
        // With no registered user key, no node can be built, and FeedFragment then marks the list
        // complete with no data.
        if (mMyUUID == null || mMyUUID.isEmpty()) {
            return null;
        }
        if (!mIsBan) {
            return FirebaseUtil.getBaseRef().child("userfeed").child(mMyUUID);
        }
        return null;
    }

    @Override
    public int getLayoutType() {
        return LAYOUT_STAGGERED;
    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        mInfoText = view.findViewById(R.id.fragment_info_text);
        // Opens the list of liked posts from the header link in this layout.
        view.findViewById(R.id.fragment_liked_ll).setOnClickListener(v -> {
            startActivity(new Intent(getContext(), LikedActivity.class));
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_my;
    }

}
