/*
 * Lists the main feed in a staggered layout and opens PostActivity for a tapped post, passing its
 * create time, UUID, key and tag. Delete is hidden and report and visit are shown there. When
 * PostActivity reports a delete, the deleted key is handed to removePost.
 */
package obdelor.info.photopeshayri.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.database.DatabaseReference;

import obdelor.info.photopeshayri.PostActivity;
import obdelor.info.photopeshayri.base.BaseListFragment;
import obdelor.info.photopeshayri.ui.model.TodayPost;
import obdelor.info.photopeshayri.utils.FirebaseUtil;

public class RecentlyFragment extends FeedFragment {

    public static final int REQUEST_CODE_DETAIL = 9905;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The key is acted on only for this request code with the delete result code, and only if
        // the returned extras hold the delete key.
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == PostActivity.RESULT_CODE_DELETE) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey(PostActivity.RESULT_KEY_DELETE)) {
                removePost(bundle.getString(PostActivity.RESULT_KEY_DELETE));
            }
        }
    }

    @Override
    public int getLayoutType() {
        return LAYOUT_STAGGERED;
    }

    @Override
    public DatabaseReference getDatabase() {
        return FirebaseUtil.getFeedRef();
    }

    @Override
    public BaseListFragment.LayoutTransAdapter onCreateAdapter() {
        return new PostAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the tapped child view to its adapter position so that the matching
                // TodayPost can be fetched.
                int pos = mRecyclerView.getChildLayoutPosition(v);
                TodayPost post = (TodayPost) mAdapter.getItem(pos);

                Intent intent = new Intent(getContext(), PostActivity.class);
                intent.putExtra("createtime", post.getCreatetime());
                intent.putExtra("post_uuid", post.getUuid());
                intent.putExtra("post_key", post.getPostkey());
                intent.putExtra("post_tag", post.getTodaykey());
                // Deleting is not offered from the recent feed; visiting the author and reporting
                // are.
                intent.putExtra("visible_delete", false);
                intent.putExtra("visible_report", true);
                intent.putExtra("visible_visit",true);
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
            }
        });
    }
}
