/*
 * Edit menu panel that pages the edit_menu strings three at a time, in a default or a small page
 * style, and forwards a chosen entry to one listener. setupView loads the strings before postInit
 * builds the adapter and shows page 0 with its arrows set. setMenuSize changes the style and
 * rebuilds every page.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import obdelor.info.photopeshayri.R;

public class MenuEdit extends MenuBase {

    public static final int SMALL_SIZE = 0;
    public static final int DEFAULT_SIZE = 1;

    public int mMenuSize;
    public OnMenuSelectedListener mListener;
    public String[] mMenuArray;

    public MenuEdit(Context context) {
        super(context);
    }

    public MenuEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void postInit() {
        super.postInit();
        MenuAdapter adapter = new MenuAdapter();
        mPagerView.setAdapter(adapter);
        mIndicator.setViewPager(mPagerView);
        mPagerView.setCurrentItem(0);
        // Sets arrow visibility for the first page directly, since the page listener is only
        // registered on attach.
        setPage(0);

        // Default style unless setMenuSize changes it; instantiateItem reads this when it builds
        // each page.
        mMenuSize = DEFAULT_SIZE;
    }

    @Override
    public void setupView() {
        super.setupView();
        mMenuArray = getResources().getStringArray(R.array.edit_menu);
    }

    public void setOnEditSelectedListener(OnMenuSelectedListener listener) {
        mListener = listener;
    }

    public void setMenuSize(int size) {
        mMenuSize = size;

        // The small style hides the frame holding the arrows and dots.
        if(mMenuSize == SMALL_SIZE) {
            mIndicatorFrame.setVisibility(View.GONE);
        }
        PagerAdapter adapter = mPagerView.getAdapter();
        // Because getItemPosition returns POSITION_NONE, every page is rebuilt in the new style.
        adapter.notifyDataSetChanged();
    }

    private class MenuAdapter extends PagerAdapter {

        int mPageCount;

        MenuAdapter() {
            double size = mMenuArray.length;
            // Rounds up: 7 entries give 3 pages, and the last page holds only entry 6.
            mPageCount = (int) Math.ceil(size/3f);
        }

        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int index = 3 * position;
            int last = index + 3;
            if(last> mMenuArray.length) last = mMenuArray.length;

            String[] menu = new String[last - index];
            System.arraycopy(mMenuArray, index, menu, 0, menu.length);

            // The small page also receives this menu, its position and the page count, while the
            // default page gets only its entries and the listener.
            if(mMenuSize == SMALL_SIZE) {
                PageEditSmall pageEdit = new PageEditSmall(getContext());
                pageEdit.setMenu(menu, mListener);
                pageEdit.setPage(MenuEdit.this, position, getCount());
                ((ViewPager) container).addView(pageEdit, 0);
                return  pageEdit;
            } else {
                PageEdit pageEdit = new PageEdit(getContext());
                pageEdit.setMenu(menu, mListener);
                ((ViewPager) container).addView(pageEdit, 0);
                return pageEdit;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface OnMenuSelectedListener {
        void onSelected(String menu);
    }
}
