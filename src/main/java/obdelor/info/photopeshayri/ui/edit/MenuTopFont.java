/*
 * A font size row whose seek bar and label map progress 0–80 to sizes 10–90 and report each change
 * to an optional listener. setSize works in the other direction, placing the bar at size − 10.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import obdelor.info.photopeshayri.R;

public class MenuTopFont extends LinearLayout {

	private SeekBar mSizeSeekBar;
	public TextView mSizeTextView;

	public OnFontSizeChangeListener mListener;

	public MenuTopFont(Context context) {
		super(context);
		init();
	}

	public MenuTopFont(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MenuTopFont(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.view_edit_detail_top_size, this);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mSizeTextView = findViewById(R.id.edit_menu_detail_top_size_text);
		mSizeSeekBar = findViewById(R.id.edit_menu_detail_top_size_seekbar);
		// Together with the offset of 10 below, a maximum of 80 limits sizes to the range 10..90.
		mSizeSeekBar.setMax(80);
		mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress 0 gives size 10, and progress 80 gives size 90.
				int size = progress + 10;
				mSizeTextView.setText(String.valueOf(size));

				// fromUser is not checked, so setSize also notifies the listener whenever it moves
				// the bar.
				OnFontSizeChangeListener listener = mListener;
				if (listener != null) {
					listener.onChanged(size);
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	public void setSize(int size) {
		mSizeTextView.setText(String.valueOf(size));
		// The SeekBar keeps progress within 0..80, so a size below 10 or above 90 puts the bar at
		// one end.
		mSizeSeekBar.setProgress(size - 10);
	}

	public void setOnFontSizeChangeListener(OnFontSizeChangeListener listener) {
		mListener = listener;
	}

	public interface OnFontSizeChangeListener {
		void onChanged(int size);
	}
}
