/*
 * Shows the liked-posts screen inside the BaseActivity frame. The action bar reuses the post
 * action bar layout with a liked title, a back button and no report button, and the content area
 * gets a LikedFragment.
 */
package obdelor.info.photopeshayri;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import obdelor.info.photopeshayri.base.BaseActivity;
import obdelor.info.photopeshayri.ui.post.LikedFragment;

public class LikedActivity extends BaseActivity {

    @Override
    public void onActionBarCreate(ViewGroup actionbar) {
        super.onActionBarCreate(actionbar);

        View v = getLayoutInflater().inflate(R.layout.actionbar_post, actionbar);

        final TextView label = v.findViewById(R.id.actionbar_text);
        label.setText(R.string.liked_title);

        ImageButton btn = v.findViewById(R.id.actionbar_back);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });

        // The post action bar layout has a report button; GONE hides it and also removes the space
        // it would take.
        View reportBtn = v.findViewById(R.id.actionbar_report);
        reportBtn.setVisibility(View.GONE);
    }

    @Override
    public void onContentCreate(final ViewGroup parent, int layoutId) {
        super.onContentCreate(parent, layoutId);

        Fragment fragment = new LikedFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // The fragment goes into the container from getContentResID() under the tag "liked", and
        // it is added each time onContentCreate runs.
        ft.add(getContentResID(), fragment, "liked");
        ft.commit();

    }

}
