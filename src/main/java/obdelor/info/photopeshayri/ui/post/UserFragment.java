/*
 * Shows a staggered grid of one user's posts, read from the userfeed child keyed by the uuid
 * argument, and opens PostActivity for a tapped post. newInstance stores the uuid in the
 * arguments, onCreate reads it back, and getDatabase and onActivityCreated both depend on it being
 * set.
 */
package obdelor.info.photopeshayri.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.database.DatabaseReference;

import obdelor.info.photopeshayri.PostActivity;
import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.ui.model.TodayPost;
import obdelor.info.photopeshayri.utils.FirebaseUtil;

public class UserFragment extends FeedFragment {

    private String mUUID;
    public static UserFragment newInstance(String uuid) {
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        args.putString("uuid", uuid);
        fragment.setArguments(args);
        return fragment;
    }
    public UserFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUUID = getArguments().getString("uuid");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mEmptyTextView.setText(R.string.no_posts_yet);
        // A missing uuid leaves getDatabase with no reference, so the empty message replaces the
        // list.
        if(mUUID==null){
            mEmptyTextView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutType() {
        return LAYOUT_STAGGERED;
    }

    @Override
    public LayoutTransAdapter onCreateAdapter() {
        return new PostAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TodayPost item = (TodayPost) mAdapter.getItem(mRecyclerView.getChildLayoutPosition(view));
                Intent intent = new Intent(getContext(), PostActivity.class);
                intent.putExtra("createtime", item.getCreatetime());
                intent.putExtra("post_uuid", item.getUuid());
                intent.putExtra("post_key", item.getPostkey());
                intent.putExtra("post_tag", item.getTodaykey());
                intent.putExtra("visible_delete", false);
                intent.putExtra("visible_report", true);
                // visible_visit is false here, unlike the tag and today feeds.
                intent.putExtra("visible_visit", false);
                // Started without a request code, so deletions made in the detail screen are not
                // sent back to this list.
                startActivity(intent);
            }
        });
    }

    @Override
    public DatabaseReference getDatabase(){
        // Null and empty uuids both return null instead of the userfeed root.
        if(mUUID!=null && !mUUID.isEmpty()){
            return FirebaseUtil.getBaseRef().child("userfeed").child(mUUID);
        }
        return null;
    }



}
