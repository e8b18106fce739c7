/*
 * Shows a staggered list of posts from the Firebase reference that FirebaseUtil.getBestRef
 * returns, while FeedFragment supplies the loading and list handling. This class only provides the
 * source, layout, adapter and texts. Tapping a post opens PostActivity for a result, and a
 * reported deletion with a post key is passed to removePost.
 */
package obdelor.info.photopeshayri.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;

import obdelor.info.photopeshayri.PostActivity;
import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.base.BaseListFragment;
import obdelor.info.photopeshayri.ui.model.TodayPost;
import obdelor.info.photopeshayri.utils.FirebaseUtil;

public class BestFragment extends FeedFragment {

    /**
     * Request code that marks results coming back from PostActivity; onActivityResult ignores
     * every other request code.
     */
    public static final int REQUEST_CODE_DETAIL = 9905;

    protected TextView mInfoText;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mEmptyTextView.setText(R.string.no_posts_yet);
        // mInfoText is assigned only in setupView, so this line depends on setupView having run
        // before onActivityCreated.
        mInfoText.setText(R.string.best_sub_title);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_CODE_DETAIL) {
            // Only a delete result whose extras contain RESULT_KEY_DELETE removes a post; other
            // result codes, or a bundle without that key, leave the list unchanged.
            if(resultCode == PostActivity.RESULT_CODE_DELETE) {
                Bundle bundle = data.getExtras();
                if(bundle != null && bundle.containsKey(PostActivity.RESULT_KEY_DELETE)) {
                    String deleteKey = bundle.getString(PostActivity.RESULT_KEY_DELETE);
                    removePost(deleteKey);
                }
            }
        }
    }

    @Override
    public BaseListFragment.LayoutTransAdapter onCreateAdapter() {
        return new PostAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped view's layout position is used as the adapter index and the item is
                // cast to TodayPost, so every item in this feed must be a TodayPost.
                TodayPost post = (TodayPost) mAdapter.getItem(mRecyclerView.getChildLayoutPosition(view));
                Intent intent = new Intent(getContext(), PostActivity.class);

                intent.putExtra("createtime", post.getCreatetime());
                intent.putExtra("post_uuid", post.getUuid());
                intent.putExtra("post_key", post.getPostkey());
                intent.putExtra("post_tag", post.getTodaykey());
                // Per-screen flags sent to PostActivity: delete is passed as false, while report
                // and visit are passed as true.
                intent.putExtra("visible_delete", false);
                intent.putExtra("visible_report", true);
                intent.putExtra("visible_visit", true);
                // The result arrives in onActivityResult under REQUEST_CODE_DETAIL.
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
            }
        });
    }

    @Override
    public int getLayoutType() {
        return LAYOUT_STAGGERED;
    }

    @Override
    public DatabaseReference getDatabase() {
        return FirebaseUtil.getBestRef();
    }

    @Override
    public void setupView(View rootView) {
        super.setupView(rootView);
        mInfoText = rootView.findViewById(R.id.fragment_info_text);
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_todaylist;
    }
}
