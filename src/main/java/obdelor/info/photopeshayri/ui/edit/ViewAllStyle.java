/*
 * Shows a three-column grid of background style previews and reports the style the user taps.
 * setViewParams picks the style list: photo styles when both the image and its blurred copy are
 * given, colour styles otherwise. It also stores the background colour, blur flag and checked
 * style, then installs a new StyleAdapter. The adapter is an inner class that reads those outer
 * fields, so they are set before the adapter is attached. Taps and the close button go to the
 * OnStyleAllListener.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import obdelor.info.photopeshayri.R;

public class ViewAllStyle extends LinearLayout {
	private OnStyleAllListener mListener;
	private GridView mGridView;
	public int[] mStyles;
	public int mChecked;
	public int mColor;
	public boolean mBlur;

	public ViewAllStyle(Context context) {
		super(context);
		init();
	}

	public ViewAllStyle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewAllStyle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_viewall_frame, this);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setOrientation(VERTICAL);
		this.setBackgroundResource(R.color.backgroung_white);
		
		mGridView = (GridView)findViewById(R.id.viewall_gridview);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mStyles directly, since the adapter shows one cell per
				// entry in the same order.
				if(mListener != null && mStyles != null)
					mListener.onSelected(mStyles[position]);
			}
		});
		
		findViewById(R.id.viewall_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null)
					mListener.onClose();
			}
		});
	}

	/**
	 * checked is a style value, compared against entries of mStyles to decide which cell shows the
	 * check mark.
	 */
	public void setViewParams(Bitmap image, Bitmap imageBlur, Bitmap textBitmap, int textBackgroundCanvasSize, int checked, int background, boolean blur){
		if(image != null && imageBlur != null)
			mStyles = EditConfig.PHOTO_STYLE;
		else
			mStyles = EditConfig.COLOR_STYLE;
		mColor = background;
		mBlur = blur;
		mChecked = checked;
		mGridView.setNumColumns(3);
		mGridView.setAdapter(new StyleAdapter(image, imageBlur, textBitmap, textBackgroundCanvasSize));
	}

	public void setListener(OnStyleAllListener listener){
		mListener = listener;
	}

	public interface OnStyleAllListener{
		void onClose();
		void onSelected(int style);
	}

	private class StyleAdapter extends BaseAdapter{
		Bitmap mImage;
		Bitmap mImageBlur;
		Bitmap mTextBitmap;
		int mTextBackgroundCanvasSize;
		
		StyleAdapter(Bitmap image, Bitmap imageBlur, Bitmap textBitmap, int textBackgroundCanvasSize){
			mImage = image;
			mImageBlur = imageBlur;
			mTextBitmap = textBitmap;
			mTextBackgroundCanvasSize = textBackgroundCanvasSize;
		}
		
		@Override
		public int getCount() {
			return (mStyles == null) ? 0 : mStyles.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are fully repainted below, and the check view's visibility is set on
			// both branches so a reused cell loses a stale mark.
			if(convertView == null){
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_styleall, parent, false);
			}
			EditImageView imageView = (EditImageView) convertView.findViewById(R.id.styleall_imageview);
			ImageView checkView = (ImageView) convertView.findViewById(R.id.styleall_check);
			
			if(mStyles != null){
				// Every cell draws the same image and text bitmaps; only the style and its alpha
				// differ from cell to cell.
				imageView.setSampleView(true);
				imageView.setImageBitmap(mImage,mImageBlur);
				imageView.setText(mTextBitmap,mTextBackgroundCanvasSize);
				imageView.setStyle(mStyles[position], mColor, mBlur);
				// The alpha is looked up per style, so each preview uses the same alpha that style
				// gets when applied.
				imageView.setStyleAlpha(EditConfig.GetStyleAlpha(mStyles[position]));
				if(mChecked == mStyles[position]){
					checkView.setVisibility(View.VISIBLE);
				}else{
					checkView.setVisibility(View.GONE);
				}
				imageView.invalidate();
			}
			return convertView;
		}

	}
}
