/*
 * Builds the community screen's action bar with a back button and five tab views, and swaps a
 * fresh fragment into the content area for whichever tab is chosen. BaseActivity calls the two
 * overridden hooks, and the content hook opens tab 0. Each tab's click listener calls selectTab
 * with that tab's position. selectTab reads mTabs, so onActionBarCreate must have filled it before
 * the first selection.
 */
package obdelor.info.photopeshayri;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import obdelor.info.photopeshayri.base.BaseActivity;
import obdelor.info.photopeshayri.ui.post.BestFragment;
import obdelor.info.photopeshayri.ui.post.CategoryFragment;
import obdelor.info.photopeshayri.ui.post.MyFragment;
import obdelor.info.photopeshayri.ui.post.RecentlyFragment;
import obdelor.info.photopeshayri.ui.post.TodayFragment;

/**
 * Community home: its bar switches the content among the Today, Best, Recently, Category and My
 * tabs. Opens on Today.
 */
public class CommunityActivity extends BaseActivity {

    /**
     * The position of each id here is the index that selectTab receives, and it must agree with
     * the switch there: 0 Today, 1 Best, 2 Recently, 3 Category, 4 My.
     */
    private static final int[] TAB_IDS = {
            R.id.community_tab_today, R.id.community_tab_best, R.id.community_tab_recently,
            R.id.community_tab_category, R.id.community_tab_my};

    /**
     * Every entry stays null until onActionBarCreate looks up the tab views.
     */
    private View[] mTabs = new View[TAB_IDS.length];

    @Override
    public void onActionBarCreate(ViewGroup parent) {
        super.onActionBarCreate(parent);

        // inflate with a parent attaches the layout to that parent and returns the parent, so the
        // later lookups search the whole bar.
        View v = getLayoutInflater().inflate(R.layout.actionbar_community, parent);

        ImageButton btn = v.findViewById(R.id.actionbar_back);
        btn.setOnClickListener(view -> onBack());

        for (int i = 0; i < TAB_IDS.length; i++) {
            // The lambda needs an effectively final copy of the loop counter.
            final int index = i;
            mTabs[i] = v.findViewById(TAB_IDS[i]);
            mTabs[i].setOnClickListener(view -> selectTab(index));
        }
    }

    @Override
    public void onContentCreate(ViewGroup parent, int layoutId) {
        super.onContentCreate(parent, layoutId);
        selectTab(0);
    }

    /** Shows the tab's fragment in the content area. */
    public void selectTab(int index) {
        // At most one tab is highlighted; an index outside 0-4 clears them all.
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }

        Fragment fragment;
        switch (index) {
            case 1:
                fragment = new BestFragment();
                break;
            case 2:
                fragment = new RecentlyFragment();
                break;
            case 3:
                fragment = new CategoryFragment();
                break;
            case 4:
                fragment = new MyFragment();
                break;
            // Index 0 and any unknown index land here, so selectTab(7) shows Today with no tab
            // highlighted and the tag "tab7".
            default:
                fragment = new TodayFragment();
                break;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // A new fragment is built on every call, even when the same tab is chosen again, and
        // replace removes whatever fragment the container held.
        ft.replace(getContentResID(), fragment, "tab" + index);
        ft.commit();
    }
}
