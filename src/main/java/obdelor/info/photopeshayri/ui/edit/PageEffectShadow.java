/*
 * Edits a TextData's shadow through a size slider, a position slider and a color button, and lays
 * them out vertically. Each control writes its value straight into the shared mTextData and then
 * calls the optional update listener so the caller can redraw. init inflates the layout and wires
 * the color button once. setTextData has to run before any control is used, because every callback
 * writes to mTextData. It loads the current values into the controls and attaches the slider
 * listeners. Both setters return this, so they can be chained.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.data.TextData;
import obdelor.info.photopeshayri.view.DialogColor;

public class PageEffectShadow extends LinearLayout {

    public PageEffectShadow(Context context) {
        super(context);
        init();
    }

    public PageEffectShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageEffectShadow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MenuEffect.OnUpdateListener mListener;
    public TextData mTextData;

    private SeekBar mSizeSeek;
    public TextView mSizeText;
    private SeekBar mPosSeek;
    public TextView mPosText;
    public View mColorView;

    private void init() {
        inflate(getContext(), R.layout.page_edit_detail_effect_shadow, this);

        setOrientation(LinearLayout.VERTICAL);

        mSizeSeek = (SeekBar) findViewById(R.id.shadow_size_seekbar);
        mSizeText = (TextView) findViewById(R.id.shadow_size_text);

        mPosSeek = (SeekBar) findViewById(R.id.shadow_pos_seekbar);
        mPosText = (TextView) findViewById(R.id.shadow_pos_text);

        mColorView = findViewById(R.id.shadow_color_view);
        findViewById(R.id.shadow_color_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new color dialog. Its update callback stores the picked
                // color, repaints the swatch to match, and then notifies the listener.
                new DialogColor(getContext()) {
                    @Override
                    public void update(int color) {
                        mTextData.setShadowcolor(color);
                        mColorView.setBackgroundColor(color);

                        if (mListener != null) {
                            mListener.onUpdate();
                        }
                    }
                }.show();
            }
        });
    }

    public PageEffectShadow setTextData(TextData data) {
        this.mTextData = data;

        final int color = data.getShadowcolor();
        final float size = data.getShadowradius();
        final float pos = data.getShadowx();

        // The radius slider moves in whole steps from 0 to 20. A stored radius of 3.7 loads as
        // progress 3, and one above 20 is clamped by the SeekBar.
        mSizeSeek.setMax(20);
        // On the first call no change listener is attached yet, so loading the value does not
        // write back or fire onUpdate. That is why the label is filled in by hand below.
        mSizeSeek.setProgress((int) size);
        mSizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTextData.setShadowradius(progress);
                mSizeText.setText(String.valueOf(progress));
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
        mSizeText.setText(String.valueOf((int) size));

        mPosSeek.setMax(10);
        // Progress 0..10 maps to an offset of -5..5, so a stored shadowx of -2 loads as progress
        // 3. Only shadowx is read here, and shadowy is ignored on load.
        mPosSeek.setProgress((int) pos + 5);
        mPosSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The same offset goes to both x and y, so the shadow only moves along the
                // diagonal. For example, progress 8 gives an offset of 3 on both axes.
                float pos = progress - 5;
                mTextData.setShadowx(pos);
                mTextData.setShadowy(pos);
                mPosText.setText(String.valueOf((int) pos));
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
        // The label shows the stored shadowx truncated toward zero, so -2.6 shows as -2.
        mPosText.setText(String.valueOf((int) pos));

        mColorView.setBackgroundColor(color);

        return this;
    }

    public PageEffectShadow setUpdateListener(MenuEffect.OnUpdateListener listener) {
        mListener = listener;
        return this;
    }
}
