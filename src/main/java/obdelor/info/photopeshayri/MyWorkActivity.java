/*
 * Shows the user's saved works. The action bar has a back button, a Facebook banner ad and a
 * button that switches MyWorkFragment between list and staggered layouts, and the content area
 * hosts that fragment. The fragment reports share requests through OnFragmentListener.onShare,
 * which opens the share view from BaseShareViewActivity.
 */
package obdelor.info.photopeshayri;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import obdelor.info.photopeshayri.base.BaseListFragment;
import obdelor.info.photopeshayri.base.BaseShareViewActivity;
import obdelor.info.photopeshayri.ui.mywork.MyWorkFragment;

public class MyWorkActivity extends BaseShareViewActivity implements MyWorkFragment.OnFragmentListener {

    /**
     * Set in onContentCreate and null before that, so the layout toggle ignores taps that come
     * before the fragment exists.
     */
    public MyWorkFragment mFragment;
    public ImageButton mTransBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActionBarCreate(ViewGroup actionbar) {
        super.onActionBarCreate(actionbar);

        View v = getLayoutInflater().inflate(R.layout.actionbar_mywork, actionbar);

        ImageButton btn = v.findViewById(R.id.actionbar_back);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
        // A new banner is created, added to the container and loaded each time the action bar is
        // built.
        AdView ads = new AdView(this, Utilitie.fb_banner, AdSize.BANNER_HEIGHT_50);
        LinearLayout ad_container = v.findViewById(R.id.banner_container);
        ad_container.addView(ads);
        ads.loadAd();


        mTransBtn = v.findViewById(R.id.actionbar_translist);
        mTransBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFragment == null) return;
                // toggle between the two layout types
                if (mFragment.getLayoutType() == BaseListFragment.LAYOUT_LIST) {
                    mFragment.setLayoutType(BaseListFragment.LAYOUT_STAGGERED);
                    mTransBtn.setImageResource(R.drawable.ic_view_day_black_24dp);
                } else {
                    // Any layout type other than LAYOUT_LIST, not only LAYOUT_STAGGERED, switches
                    // back to the list, and each switch also changes the button icon.
                    mFragment.setLayoutType(BaseListFragment.LAYOUT_LIST);
                    mTransBtn.setImageResource(R.drawable.ic_view_compact_black_24dp);
                }
            }
        });
        // The starting icon is the one set for LAYOUT_LIST.
        mTransBtn.setImageResource(R.drawable.ic_view_compact_black_24dp);

    }

    @Override
    public void onContentCreate(final ViewGroup footer, int layoutId) {
        super.onContentCreate(footer, layoutId);

        MyWorkFragment fragment = new MyWorkFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // This uses the container id passed in, not getContentResID().
        ft.add(layoutId, fragment, "mywork");
        ft.commit();

        // Stored so the action bar toggle can reach the fragment. The commit is asynchronous, so
        // the fragment may not be attached yet when this field is set.
        mFragment = fragment;
    }


    @Override
    public void onShare(String filename) {
        // For each share request from the fragment, prepareShareView runs before showShareView
        // receives the file name.
        prepareShareView();
        showShareView(filename);
    }

}
