/*
 * Background style picker that shows three styles per pager page. Its sub-menu holds a "view all"
 * button and a 0–255 alpha seek bar. setViewParams is the entry point. It picks COLOR_STYLE unless
 * both a photo and a blurred photo are given, in which case it picks PHOTO_STYLE. It builds
 * preview pages from those bitmaps and the text bitmap, opens the page of the current style,
 * inflates the sub-menu and then calls setStyle. setStyle stores the checked values and shows the
 * alpha controls only for photo styles other than STYLE_CENTER_NONE. Style taps, alpha changes and
 * view-all clicks all go to the one OnStyleSelectedListener.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import obdelor.info.photopeshayri.R;

public class MenuStyle extends MenuBase {

	public PageStyle.OnStyleSelectedListener mListener;

	/**
	 * StyleAdapter reads these checked values when it builds each page, so only pages created
	 * after setStyle use new values.
	 */
	public int mCheckedStyle;
	public int mCheckedColor;
	public boolean mCheckedBlur;
	private int mCheckedAlpha;
	private int[] mStyles;
	private View mAlphaDivider;
	private TextView mAlphaTitle;
	public TextView mAlphaText;
	private SeekBar mAlphaSeek;
	/**
	 * True when setViewParams got no photo or no blurred photo. In that case the alpha controls
	 * stay hidden.
	 */
	private boolean mIsColorStyle;

	public MenuStyle(Context context) {
		super(context);
	}

	public MenuStyle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuStyle(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void postInit() {
		super.postInit();
		setBackgroundResource(R.color.backgroung_white);
	}

	/**
	 * Returns this so the call can be chained.
	 */
	public MenuStyle setOnStyleSelectedListener(PageStyle.OnStyleSelectedListener listener) {
		mListener = listener;
		return this;
	}

	/**
	 * setViewParams must have run first, because the alpha views are looked up there. Before that
	 * they are null and the visibility calls below throw NullPointerException.
	 */
	public void setStyle(int style, int color, int alpha, boolean blur) {
		mCheckedStyle = style;
		mCheckedColor = color;
		mCheckedAlpha = alpha;
		mCheckedBlur = blur;
		if (mIsColorStyle) {
			// INVISIBLE rather than GONE keeps the controls' space, so the sub-menu does not shift
			// when they reappear.
			mAlphaText.setVisibility(INVISIBLE);
			mAlphaSeek.setVisibility(INVISIBLE);
			mAlphaTitle.setVisibility(INVISIBLE);
			mAlphaDivider.setVisibility(INVISIBLE);
		} else {
			if (style == EditConfig.STYLE_CENTER_NONE) {
				mAlphaText.setVisibility(INVISIBLE);
				mAlphaSeek.setVisibility(INVISIBLE);
				mAlphaTitle.setVisibility(INVISIBLE);
				mAlphaDivider.setVisibility(INVISIBLE);
			} else {
				mAlphaText.setVisibility(VISIBLE);
				mAlphaSeek.setVisibility(VISIBLE);
				mAlphaTitle.setVisibility(VISIBLE);
				mAlphaDivider.setVisibility(VISIBLE);
				if (mAlphaText != null) {
					mAlphaText.setText(String.valueOf(alpha));
				}
				if (mAlphaSeek != null) {
					// SeekBar calls onProgressChanged when setProgress changes the value, so this
					// also reports the alpha to mListener.
					mAlphaSeek.setProgress(alpha);
				}
			}
		}
	}

	public void setViewParams(Bitmap bitmap, Bitmap bitmapBlur, Bitmap textBitmap, int canvasSize, int style, int color, int alpha, boolean blur) {
		// If either bitmap is missing, the color-only list is used. Only when both are present is
		// the photo list used.
		if (bitmap == null || bitmapBlur == null) {
			mStyles = EditConfig.COLOR_STYLE;
			mIsColorStyle = true;
		} else {
			mStyles = EditConfig.PHOTO_STYLE;
			mIsColorStyle = false;
		}
		mPagerView.setAdapter(new StyleAdapter(mStyles, bitmap, bitmapBlur, textBitmap, canvasSize));
		mIndicator.setViewPager(mPagerView);
		for (int i = 0; i < mStyles.length; i++) {
			if (style == mStyles[i]) {
				// The style at list index 4 opens page 4 / 3 = 1. The loop does not stop at a
				// match, so if a style appears twice, the last occurrence decides the page.
				int position = i / 3;
				mPagerView.setCurrentItem(position);
				setPage(position);
			}
		}

		FrameLayout subMenu = getSubMenuFrame();
		subMenu.setVisibility(VISIBLE);
		// A fresh sub-menu view is inflated and added on every call. Views from earlier calls are
		// not removed here.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.item_edit_detail_style_sub, null);
		TextView viewAllButton = view.findViewById(R.id.style_viewall);
		viewAllButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onViewAll();
				}
			}
		});

		mAlphaText = view.findViewById(R.id.style_trans_text);
		mAlphaSeek = view.findViewById(R.id.style_trans_seekbar);
		mAlphaTitle = view.findViewById(R.id.style_trans_title);
		mAlphaDivider = view.findViewById(R.id.style_trans_divider);
		mAlphaText.setText(String.valueOf(alpha));
		// The bar runs from 0 to 255, and its progress is passed on as the alpha unchanged.
		mAlphaSeek.setMax(255);
		mAlphaSeek.setProgress(alpha);
		mAlphaSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is not checked, so drags and programmatic setProgress calls both update
				// the label and notify the listener.
				mAlphaText.setText(String.valueOf(progress));
				if (mListener != null) {
					mListener.onChangeAlpha(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});


		// Runs after the alpha views are looked up, because setStyle sets their visibility.
		setStyle(style, color, alpha, blur);
		subMenu.addView(view);
	}

	@Override
	public void updateMenu() {
		super.updateMenu();
	}

	private class StyleAdapter extends PagerAdapter {

		int[] mItems;
		int mPageCount;
		Bitmap mImage;
		Bitmap mImageBlur;
		Bitmap mTextBitmap;
		int mTextBackgroundCanvasSize;

		StyleAdapter(int[] items, Bitmap bitmap, Bitmap bitmapBlur, Bitmap textBitmap, int canvasSize) {
			mItems = items;
			mImage = bitmap;
			mImageBlur = bitmapBlur;
			mTextBitmap = textBitmap;
			mTextBackgroundCanvasSize = canvasSize;
			// Rounds up: 7 styles give 3 pages, the last one holding a single style.
			mPageCount = (int) Math.ceil(items.length / 3d);
		}

		@Override
		public int getCount() {
			return mPageCount;
		}

		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			PageStyle pageStyle = new PageStyle(getContext());
			pageStyle.setBitmap(mImage, mImageBlur);
			pageStyle.setTextBitmap(mTextBitmap, mTextBackgroundCanvasSize);
			int size = mItems.length;
			int index = position * 3;
			int length = index + 3;
			length = (length > size) ? size : length;
			// Copies this page's slice. With 7 styles, page 2 gets indices 6 up to 7, an array of
			// length 1.
			int[] pageStyles = new int[length - index];
			System.arraycopy(mItems, index, pageStyles, 0, pageStyles.length);

			// Every page gets the same listener, so style taps go straight to it without passing
			// through this menu.
			pageStyle.setStyles(pageStyles, mCheckedStyle, mCheckedColor, mCheckedBlur, mListener);
			((ViewPager) container).addView(pageStyle, 0);
			return pageStyle;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			((ViewPager) container).removeView((View) object);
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
