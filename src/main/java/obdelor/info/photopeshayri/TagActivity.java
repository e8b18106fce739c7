/*
 * Hosts a TagFragment for the tag string sent in the launching intent, under an action bar that
 * shows that tag as its title. It relies on onActionBarCreate running before onContentCreate,
 * since only the former assigns mTitleView, which the latter sets.
 */
package obdelor.info.photopeshayri;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import obdelor.info.photopeshayri.base.BaseActivity;
import obdelor.info.photopeshayri.ui.post.TagFragment;

public class TagActivity extends BaseActivity
{
    public static final String EXTRA_KEY_TAG         = "tag";

    private TextView mTitleView;

    @Override
    public void onActionBarCreate(ViewGroup vg)
    {
        super.onActionBarCreate(vg);

        View v = getLayoutInflater().inflate(R.layout.actionbar_post, vg);
        mTitleView = v.findViewById(R.id.actionbar_text);

        ImageButton btnBack = v.findViewById(R.id.actionbar_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view)
            {
                onBack();
            }
        });

        // The report action of the shared post action bar is hidden here.
        v.findViewById(R.id.actionbar_report).setVisibility(View.GONE);
    }

    @Override
    public void onContentCreate(ViewGroup vg, int resid)
    {
        super.onContentCreate(vg, resid);

        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey(EXTRA_KEY_TAG))
            {
                String tag = bundle.getString(EXTRA_KEY_TAG);
                // A missing or null tag leaves the screen with no fragment and the default title.
                if (tag == null) return;

                mTitleView.setText(tag);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The fragment goes into the base layout's content container under the fragment
                // tag "tag".
                transaction.add(getContentResID(), TagFragment.newInstance(tag), "tag");
                transaction.commit();
            }
        }
    }

    @Override
    public int getLayoutID()
    {
        return R.layout.activity_base;
    }
}
