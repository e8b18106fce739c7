/*
 * Base for edit panels that page through items with a ViewPager, back and next arrows and a dot
 * indicator. Every constructor ends in init, which inflates the shared layout, calls setupView to
 * find views and build the page listener, chooses an indicator style and then calls postInit.
 * Subclasses override setupView to load their data and postInit to install an adapter, so postInit
 * can rely on what setupView stored. Both hooks run inside the base constructor, before any
 * subclass field initializer, so a subclass field given a value in its declaration would replace
 * what the hooks set. The page listener, registered only while attached, keeps the arrows in step
 * with the selected page.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import me.relex.circleindicator.CircleIndicator;

import obdelor.info.photopeshayri.R;

public class MenuBase extends LinearLayout {

    /**
     * Holds the arrows and the indicator; subclasses may hide it.
     */
    protected LinearLayout mIndicatorFrame;
    /**
     * Whichever of the dark or white indicators init keeps; it is set before postInit so
     * subclasses can bind it to the pager there.
     */
    protected CircleIndicator mIndicator;

    ImageView mIndicatorBefore;
    ImageView mIndicatorNext;

    CircleIndicator mIndicatorDark;
    CircleIndicator mIndicatorWhite;
    FrameLayout mSubMenuFrame;

    ViewPager mPagerView;
    ViewPager.OnPageChangeListener mPageListener;

    public MenuBase(Context context) {
        this(context, null);
    }

    public MenuBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.view_edit_menu_base, this);
        setupView();

        // With no XML attributes the menu is being built in code, so it fills its parent and uses
        // a white background and the dark indicator; from XML, the arrows are tinted with the
        // white icon colour and the white indicator is used.
        if(attrs == null) {
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            setLayoutParams(params);
            setBackgroundResource(android.R.color.white);
            mIndicatorWhite.setVisibility(GONE);
            mIndicator = mIndicatorDark;
        } else {
            mIndicatorBefore.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_icon));
            mIndicatorNext.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_icon));
            mIndicatorDark.setVisibility(GONE);
            mIndicator = mIndicatorWhite;
        }
        postInit();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so each attach registers the listener
        // once.
        mPagerView.addOnPageChangeListener(mPageListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPagerView.removeOnPageChangeListener(mPageListener);
    }

    public void setupView() {
        mSubMenuFrame = findViewById(R.id.sub_menu_frame);
        mPagerView = findViewById(R.id.view_pager);
        mIndicatorFrame = findViewById(R.id.indicator_frame);
        mIndicatorBefore = findViewById(R.id.indicator_before);
        mIndicatorNext = findViewById(R.id.indicator_next);
        mIndicatorDark = findViewById(R.id.indicator_dark);
        mIndicatorWhite = findViewById(R.id.indicator_white);

        mIndicatorBefore.setOnClickListener(v -> onPageBefore());
        mIndicatorNext.setOnClickListener(v -> onPageNext());

        mPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    public void onPageBefore() {
        int currentPage = mPagerView.getCurrentItem();
        // Stays put on the first page.
        if (currentPage > 0) {
            mPagerView.setCurrentItem(--currentPage);
        }
    }

    public void onPageNext() {
        PagerAdapter adapter = mPagerView.getAdapter();
        if (adapter != null) {
            int pageCount = adapter.getCount();
            int currentPage = mPagerView.getCurrentItem();
            // Stays put on the last page; with no adapter nothing moves.
            if (currentPage < pageCount - 1) {
                mPagerView.setCurrentItem(++currentPage);
            }
        }
    }

    public FrameLayout getSubMenuFrame() {
        return mSubMenuFrame;
    }

    /**
     * Shows both arrows, then hides back on page 0 and next on the last page; with 3 pages, index
     * 2 hides next, and a single page hides both. INVISIBLE keeps their space so the indicator
     * does not shift.
     */
    public void setPage(int index) {
        PagerAdapter adapter = mPagerView.getAdapter();
        if (adapter != null) {
            int pageCount = adapter.getCount();
            mIndicatorBefore.setVisibility(VISIBLE);
            mIndicatorNext.setVisibility(VISIBLE);

            if (index == 0) {
                mIndicatorBefore.setVisibility(INVISIBLE);
            }
            // The pre-decrement turns the page count into the last index.
            if (index == --pageCount) {
                mIndicatorNext.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * The adapters in MenuColor and MenuEdit return POSITION_NONE, so this rebuilds every page
     * with current data.
     */
    public void updateMenu() {
        PagerAdapter adapter = mPagerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called last in init; subclasses call this first and then add their adapter.
     */
    public void postInit() {
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.edit_menu_detail_frame_padding);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
    }
}
