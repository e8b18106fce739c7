/*
 * Two sliders set a TextData's line spacing and letter spacing in steps of 0.1. Each change writes
 * into the shared mTextData, shows the value with two decimals, and calls the optional update
 * listener. setTextData must run before the sliders are used; it loads the current values and
 * attaches the listeners. Below Lollipop the letter-spacing row is hidden.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.data.TextData;

public class PageEffectSpacing extends LinearLayout {

    public PageEffectSpacing(Context context) {
        super(context);
        init();
    }

    public PageEffectSpacing(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageEffectSpacing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MenuEffect.OnUpdateListener mListener;
    public TextData mTextData;

    private SeekBar mLineSpaceSeek;
    public TextView mLineSpaceText;
    private LinearLayout mSpacingLetterLayout;
    private SeekBar mLetterSpaceSeek;
    public TextView mLetterSpaceText;

    private void init() {
        inflate(getContext(), R.layout.page_edit_detail_effect_spacing, this);

        setOrientation(LinearLayout.VERTICAL);

        mLineSpaceSeek = (SeekBar) findViewById(R.id.spacing_line_seekbar);
        mLineSpaceText = (TextView) findViewById(R.id.spacing_line_text);

        mSpacingLetterLayout = (LinearLayout) findViewById(R.id.spacing_letter_layout);
        mLetterSpaceSeek = (SeekBar) findViewById(R.id.spacing_letter_seekbar);
        mLetterSpaceText = (TextView) findViewById(R.id.spacing_letter_text);
    }

    public PageEffectSpacing setTextData(TextData data) {
        this.mTextData = data;

        final float lineSpace = data.getLinespacing();
        final float letterSpace = data.getLetterspacing();

        mLineSpaceSeek.setMax(20);//from 0 to 2.0f
        // Progress counts tenths, so a line spacing of 1.25 loads as progress 12. The label below
        // still shows the raw 1.25.
        mLineSpaceSeek.setProgress((int) (lineSpace * 10));
        mLineSpaceSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any slider change replaces a finer stored value with a whole tenth. For example,
                // progress 15 becomes 1.5.
                float lineSpace = (float) progress / 10.0f;
                mTextData.setLinespacing(lineSpace);
                // Formatting with the default locale makes the decimal separator follow the
                // device, so some locales show 1,50.
                mLineSpaceText.setText(String.format(Locale.getDefault(), "%.2f", lineSpace));
                if (mListener != null) {
                    mListener.onUpdate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mLineSpaceText.setText(String.format(Locale.getDefault(), "%.2f", lineSpace));

        mLetterSpaceSeek.setMax(20);//from -1.0f to 1.0f
        // Adding 10 puts zero spacing at mid-slider. For example, -0.3 becomes -3 + 10 = 7. Values
        // beyond ±1.0 are clamped by the SeekBar.
        mLetterSpaceSeek.setProgress((int) (letterSpace * 10) + 10);
        mLetterSpaceSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This undoes the offset, so progress 7 becomes (7 - 10) / 10 = -0.3.
                float letterSpace = ((float) progress - 10.0f) / 10.0f;
                mTextData.setLetterspacing(letterSpace);
                mLetterSpaceText.setText(String.format(Locale.getDefault(), "%.2f", letterSpace));
                if (mListener != null) {
                    mListener.onUpdate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mLetterSpaceText.setText(String.format(Locale.getDefault(), "%.2f", letterSpace));

        // TextView letter spacing needs API 21, so the row is hidden on older devices. Its slider
        // is still configured.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mSpacingLetterLayout.setVisibility(GONE);
        }

        return this;
    }

    public PageEffectSpacing setUpdateListener(MenuEffect.OnUpdateListener listener) {
        mListener = listener;
        return this;
    }

}
