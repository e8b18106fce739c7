/*
 * Lists the fonts of one subset from the shared FontProvider, three per pager page, and adds a
 * "view all" label to the sub-menu frame. postInit must run before setFont, because setFont reads
 * mFontProvider. setFont splits a packed font key into subset and index, builds the adapter and
 * opens the page that holds the current font. When a font is tapped, its FontData is packed back
 * into a key with the menu's subset, reported to the callback and stored as the adapter's checked
 * key.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.font.FontData;
import obdelor.info.photopeshayri.font.FontKey;
import obdelor.info.photopeshayri.font.FontProvider;
import obdelor.info.photopeshayri.utils.FolderProvider;

public class MenuFont extends MenuBase {

	private FontProvider mFontProvider;
	private FontViewListener mCallback;

	public MenuFont(Context context) {
		super(context);
	}

	public MenuFont(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuFont(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void postInit() {
		super.postInit();
		setBackgroundResource(R.color.backgroung_white);

		FrameLayout subMenu = getSubMenuFrame();
		subMenu.setVisibility(VISIBLE);

		// The provider is fetched once here. setFont needs it to be set.
		mFontProvider = FontProvider.getInstance(FolderProvider.getInstance(getContext()));

		int padding = getResources().getDimensionPixelSize(R.dimen.text_margin);

		TextView title = new TextView(getContext());
		title.setText(R.string.common_viewall);
		title.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		title.setGravity(Gravity.CENTER);
		title.setPadding(padding, 0, padding, 0);
		title.setBackgroundResource(R.drawable.selector_transparency);

		// The label sits at the end of the sub-menu frame, centred vertically, and fills the
		// frame's height.
		subMenu.addView(title, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
		title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copied to a local variable, so a tap before setFont has set a callback does
				// nothing.
				FontViewListener c = mCallback;
				if (c != null) {
					c.onViewAll();
				}
			}
		});
	}

	/**
	 * Subset of the key last passed to setFont. The tap handler combines it with the tapped font's
	 * category, cover variant and index.
	 */
	private int mSubset;

	public void setFont(int fontKey, FontViewListener callback) {
		mCallback = callback;
		mSubset = FontKey.getSubset(fontKey);
		int index = FontKey.getIndex(fontKey);
		Log.println(Log.ASSERT, "fontDatas", index + "");
		List<FontData> fontDatas = mFontProvider.getFontDatas(mSubset);
		Log.println(Log.ASSERT, "fontDatas", mSubset + "");
		// With a null or empty list, no adapter is set and the pager keeps its previous content.
		if (fontDatas != null && fontDatas.size() > 0) {
			mPagerView.setAdapter(new FontAdapter(fontDatas, fontKey, new ItemFont.OnClickListener() {
				@Override
				public void onClick(FontData data) {
					// The subset comes from the menu, not from the FontData, so the new key always
					// stays in the subset being shown.
					int fontKey = FontKey.createFontKey(mSubset, data.getCategory(), data.getCovervariant(), data.getIndex());
					mCallback.onSelected(fontKey);
					PagerAdapter pagerAdapter = mPagerView.getAdapter();
					if (pagerAdapter instanceof MenuFont.FontAdapter) {
						((FontAdapter) pagerAdapter).setCheckedFontKey(fontKey);
						updateMenu();
					}
				}
			}));
			mIndicator.setViewPager(mPagerView);
			for (int i = 0; i < fontDatas.size(); i++) {
				if (index == fontDatas.get(i).getIndex()) {
					// Three fonts per page, so the font at list position 7 opens page 7 / 3 = 2.
					// If no index matches, no page is selected here.
					int position = i / 3;
					mPagerView.setCurrentItem(position);
					setPage(position);
					break;
				}
			}
		}
	}

	static class FontAdapter extends PagerAdapter {

		List<FontData> mItems;
		int mPageCount = 0;
		private int mCheckedFontKey;
		private ItemFont.OnClickListener mListener;

		FontAdapter(List<FontData> items, int checkedFontKey, ItemFont.OnClickListener listener) {
			mItems = items;
			mListener = listener;
			mCheckedFontKey = checkedFontKey;
			if (items != null) {
				// Rounds up so a partial last page still appears: 7 fonts give ceil(7 / 3.0) = 3
				// pages. A null list leaves 0 pages.
				mPageCount = (int) Math.ceil(items.size() / 3d);
			}
		}

		@Override
		public int getCount() {
			return mPageCount;
		}

		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			PageFont pageFont = new PageFont(container.getContext());
			int size = mItems.size();
			// Page p covers list entries 3p to 3p+3, cut off at the list end. With 7 fonts, page 2
			// gets subList(6, 7), a single font.
			int index = position * 3;
			int length = index + 3;
			length = (length > size) ? size : length;
			pageFont.setFonts(mItems.subList(index, length), mCheckedFontKey, mListener);
			container.addView(pageFont, 0);
			return pageFont;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			container.removeView((View) object);
		}

		public void setCheckedFontKey(int fontKey) {
			mCheckedFontKey = fontKey;
		}

		@Override
		public int getItemPosition(@NonNull Object object) {
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, @NonNull Object object) {
			return view == object;
		}
	}
}
