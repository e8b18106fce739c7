/*
 * Shows a three-page pager of text-effect editors for one TextData. The pages are a
 * PageEffectShadow, a PageEffectOption and a PageEffectSpacing. setUpdateListener stores the
 * TextData and listener, installs the adapter, binds the indicator and selects page 0. Each page
 * gets the same TextData and listener, so an edit on any page changes the shared object and is
 * reported through onUpdate.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.data.TextData;

public class MenuEffect extends MenuBase {

	public TextData mTextData;
	public OnUpdateListener mListener;

	public MenuEffect(Context context) {
		super(context);
	}

	public MenuEffect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuEffect(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void postInit() {
		super.postInit();
		setBackgroundResource(R.color.backgroung_white);
	}

	public void setUpdateListener(TextData textData, OnUpdateListener listener) {
		mTextData = textData;
		mListener = listener;
		// A new adapter is built on each call, so the pages it creates use the current fields. The
		// fields must be assigned before this line because instantiateItem reads them.
		mPagerView.setAdapter(new EffectAdapter());
		mIndicator.setViewPager(mPagerView);
		// Puts the menu on the first page each time a TextData is bound.
		setPage(0);
	}

	public interface OnUpdateListener {
		void onUpdate();
	}

	private class EffectAdapter extends PagerAdapter {

		/**
		 * Fixed at three to match the three cases in instantiateItem. A higher count without new
		 * cases would give blank placeholder pages.
		 */
		int mPageCount = 3;

		@Override
		public int getCount() {
			return mPageCount;
		}

		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			View page = null;
			switch (position) {
				case 0:
					PageEffectShadow shadow = new PageEffectShadow(getContext());
					shadow.setTextData(mTextData);
					shadow.setUpdateListener(mListener);
					page = shadow;
					break;
				case 1:
					PageEffectOption option = new PageEffectOption(getContext());
					option.setTextData(mTextData);
					option.setUpdateListener(mListener);
					page = option;
					break;
				case 2:
					PageEffectSpacing spacing = new PageEffectSpacing(getContext());
					spacing.setTextData(mTextData);
					spacing.setUpdateListener(mListener);
					page = spacing;
					break;
				default:
					break;
			}
			// A position outside 0..2 falls back to an empty View, so the pager still gets a child
			// for that slot.
			if (page == null) {
				page = new View(getContext());
			}
			((ViewPager) container).addView(page, 0);
			return page;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getItemPosition(@NonNull Object object) {
			// POSITION_NONE makes the ViewPager treat every page as changed on a data-set change
			// and rebuild it.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, @NonNull Object object) {
			return view == object;
		}
	}
}
