/*
 * Colour picker panel that splits the font_colors resource into pages of five swatches and marks
 * the current colour. setupView loads the colour array before postInit builds the adapter that
 * needs it. setColor moves the pager to the page holding a colour, and updateColor rebuilds the
 * pages so the new check mark shows. Swatch taps and the "view all" link both go to one PageColors
 * listener.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import obdelor.info.photopeshayri.R;

public class MenuColor extends MenuBase {

    public int[] mColors;
    /**
     * Colour drawn as checked on each page at the moment that page is built.
     */
    public int mCheckColor = 0xFF000000;
    public PageColors.OnColorSelectedListener mListener;

    public MenuColor(Context context) {
        super(context);
    }

    public MenuColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void postInit() {
        super.postInit();
        // Replaces the background init chose.
        setBackgroundResource(R.color.backgroung_white);

        ColorAdapter adapter = new ColorAdapter();
        mPagerView.setAdapter(adapter);
        mIndicator.setViewPager(mPagerView);

        int padding = getResources().getDimensionPixelSize(R.dimen.text_margin);

        FrameLayout frame = getSubMenuFrame();
        frame.setVisibility(View.VISIBLE);

        TextView textview = new TextView(getContext());
        textview.setText(R.string.common_viewall);
        textview.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textview.setGravity(Gravity.CENTER);
        textview.setPadding(padding, 0, padding, 0);
        textview.setBackgroundResource(R.drawable.selector_transparency);

        // Fills the sub menu frame's height and sits at its end edge, vertically centred.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        frame.addView(textview, param);

        textview.setOnClickListener(v -> {
            if(mListener != null) {
                mListener.onViewAll();
            }
        });
    }

    @Override
    public void setupView() {
        super.setupView();

        mColors = getResources().getIntArray(R.array.font_colors);
    }

    public void setColor(int color) {
        mCheckColor = color;
        // Stops at the first match, and the page is the index divided by five, so index 7 lands on
        // page 1; a colour not in the list still becomes mCheckColor, but the page stays where it
        // is.
        for(int i = 0; i< mColors.length; i++) {
            if(color == mColors[i]) {
                int page = i/5;
                mPagerView.setCurrentItem(page);
                setPage(page);
                return;
            }
        }
    }

    /**
     * Rebuilds all pages so swatches that already exist pick up the new checked colour.
     */
    public void updateColor(int color){
        mCheckColor = color;
        updateMenu();
    }

    public void setOnColorSelectedListener(PageColors.OnColorSelectedListener listener) {
        mListener = listener;
    }

    private class ColorAdapter extends PagerAdapter {

        int mPageCount;

        ColorAdapter() {
            double size = mColors.length;
            // Rounds up so a partial last page is kept: 12 colours give 3 pages.
            mPageCount = (int) Math.ceil(size/5f);
        }

        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PageColors page = new PageColors(getContext());
            // Page 2 of 12 colours covers indices 10 and 11, because last is clamped to the array
            // length.
            int index = 5 * position;
            int last = index + 5;
            if(last> mColors.length) last = mColors.length;

            int[] colors = new int[last - index];
            System.arraycopy(mColors, index, colors, 0, colors.length);

            page.setColors(colors, mCheckColor, mListener);
            container.addView(page, 0);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager discard and recreate every page on notifyDataSetChanged, which is
            // how updateColor reaches pages already shown.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
