/*
 * Shows a staggered grid of posts read from the tag-reference child named by the tag argument, and
 * opens PostActivity for a tapped post. newInstance stores the tag in the arguments, onCreate
 * reads it back, and getDatabase and onActivityCreated both depend on it. When the detail screen
 * deletes a post, it returns that post's key, and onActivityResult removes the post from this
 * list.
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

public class TagFragment extends FeedFragment {

    /**
     * Request code given to startActivityForResult, so onActivityResult can tell the detail
     * screen's result apart from other results.
     */
    public static final int REQUEST_CODE_DETAIL = 9905;

    private String mTag;

    public static TagFragment newInstance(String tag) {
        TagFragment fragment = new TagFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    public TagFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTag = getArguments().getString("tag");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mEmptyTextView.setText(R.string.no_posts_yet);
        // getDatabase returns null without a tag, so the empty message is shown and the list
        // hidden; this is done before the superclass call.
        if(mTag==null){
            mEmptyTextView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a delete result from the detail screen carries the key of a removed post; any other
        // result leaves the list unchanged.
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == PostActivity.RESULT_CODE_DELETE) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey(PostActivity.RESULT_KEY_DELETE)){
                removePost(bundle.getString(PostActivity.RESULT_KEY_DELETE));
            }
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
                // The clicked child's layout position indexes the adapter item, so the post opened
                // matches the card that was tapped.
                TodayPost todaypost = (TodayPost) mAdapter.getItem(mRecyclerView.getChildLayoutPosition(view));
                Intent intent = new Intent(getContext(), PostActivity.class);
                intent.putExtra("createtime", todaypost.getCreatetime());
                intent.putExtra("post_uuid", todaypost.getUuid());
                intent.putExtra("post_key", todaypost.getPostkey());
                intent.putExtra("post_tag", todaypost.getTodaykey());
                intent.putExtra("visible_delete", false);
                intent.putExtra("visible_report", true);
                intent.putExtra("visible_visit", true);
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
            }
        });
    }

    @Override
    public DatabaseReference getDatabase(){
        // A null or empty tag yields null rather than a reference to the tag root itself.
        if(mTag!=null && !mTag.isEmpty()){
            return FirebaseUtil.getTagRef().child(mTag);
        }
        return null;
    }


}
