/*
 * A row of three alignment buttons built from a layout. Clicks map to align codes 0, 1 and 2 for
 * the left, center and right buttons. The chosen button shows its pressed icon and the other two
 * show their normal icons, and the code goes to an optional listener. Calling setAlign directly
 * changes the icons without notifying the listener. When the row is detached, the button images
 * are cleared.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import obdelor.info.photopeshayri.R;

public class MenuTopAlign extends LinearLayout {

	private ImageButton mLeftBtn;
	private ImageButton mCenterBtn;
	private ImageButton mRightBtn;
	private OnFontAlignSelectedListener mListener;

	public MenuTopAlign(Context context) {
		super(context);
		init();
	}

	public MenuTopAlign(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MenuTopAlign(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Nothing here restores the icons when the row is attached again. setAlign must be called
		// again for them to show.
		mLeftBtn.setImageDrawable(null);
		mCenterBtn.setImageDrawable(null);
		mRightBtn.setImageDrawable(null);
	}

	private void init() {
		inflate(getContext(), R.layout.view_edit_detail_top_align, this);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mLeftBtn = findViewById(R.id.edit_menu_detail_top_align_left);
		mCenterBtn = findViewById(R.id.edit_menu_detail_top_align_center);
		mRightBtn = findViewById(R.id.edit_menu_detail_top_align_right);
		mLeftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three buttons use the same path, and the view id tells which one was
				// pressed.
				onAlign(v.getId());
			}
		});
		mCenterBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onAlign(v.getId());
			}
		});
		mRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onAlign(v.getId());
			}
		});
	}

	private void onAlign(int id) {
		// -1 marks an id that is not one of the three buttons. Such a click changes no icon and
		// notifies no one.
		int align = -1;
		if (id == R.id.edit_menu_detail_top_align_left) {
			align = 0;
		} else if (id == R.id.edit_menu_detail_top_align_center) {
			align = 1;
		} else if (id == R.id.edit_menu_detail_top_align_right) {
			align = 2;
		}

		if (align != -1) {
			// The icons update before the listener runs, so the row already shows the new choice
			// when the listener is called.
			setAlign(align);
			OnFontAlignSelectedListener listener = mListener;
			if (listener != null) {
				listener.onSelected(align);
			}
		}
	}

	public void setOnFontAlignSelectedListener(OnFontAlignSelectedListener listener) {
		mListener = listener;
	}

	public void setAlign(int align) {
		// Any code other than 0, 1 or 2 leaves the icons unchanged.
		if (align == 0) {
			mLeftBtn.setImageResource(R.drawable.ic_align_left_pressed);
			mCenterBtn.setImageResource(R.drawable.ic_align_center_normal);
			mRightBtn.setImageResource(R.drawable.ic_align_right_normal);
		} else if (align == 1) {
			mCenterBtn.setImageResource(R.drawable.ic_align_center_pressed);
			mLeftBtn.setImageResource(R.drawable.ic_align_left_normal);
			mRightBtn.setImageResource(R.drawable.ic_align_right_normal);
		} else if (align == 2) {
			mRightBtn.setImageResource(R.drawable.ic_align_right_pressed);
			mLeftBtn.setImageResource(R.drawable.ic_align_left_normal);
			mCenterBtn.setImageResource(R.drawable.ic_align_center_normal);
		}
	}

	public interface OnFontAlignSelectedListener {
		void onSelected(int align);
	}
}
