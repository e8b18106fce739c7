/*
 * Lets the user edit a signature overlay (text, size, opacity, shadow, font, variant, colors,
 * alignment, visibility) and previews it over a background image the caller passes in. The
 * settings are loaded from the text folder into mSignData in onCreate. Every control writes its
 * change into mSignData and then calls updateContents, which redraws the preview and the value
 * labels from that one object. The font and color pickers are shown one at a time inside
 * mPopupFrame. Closing saves mSignData back to the same folder, returns RESULT_OK and finishes.
 */
package obdelor.info.photopeshayri;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import obdelor.info.photopeshayri.data.DataInstance;
import obdelor.info.photopeshayri.data.SignData;
import obdelor.info.photopeshayri.font.FontKey;
import obdelor.info.photopeshayri.font.FontProvider;
import obdelor.info.photopeshayri.ui.edit.FontViewListener;
import obdelor.info.photopeshayri.ui.edit.ViewAllColor;
import obdelor.info.photopeshayri.ui.edit.ViewAllFont;
import obdelor.info.photopeshayri.utils.FolderProvider;
import obdelor.info.photopeshayri.view.DialogAlign;
import obdelor.info.photopeshayri.view.DialogEditText;
import obdelor.info.photopeshayri.view.DialogFontVariant;

public class SignActivity extends AppCompatActivity {
    /**
     * The bitmap key carries a file path string, not the bitmap itself. The color key carries an
     * int color that is used as the image view's background.
     */
    public static final String EXTRA_KEY_BITMAP = "background_bitmap";
    public static final String EXTRA_KEY_COLOR = "background_color";

    /**
     * The settings being edited. They are loaded in onCreate, changed by every control, and
     * written back to disk only when onClose finishes the screen.
     */
    public SignData mSignData;

    /**
     * Holds the font or color picker while one is open. While it has a child, back and the picker
     * buttons only dismiss it.
     */
    FrameLayout mPopupFrame;
    LinearLayout mSignContents;

    ImageView mBackGroundImageView;

    Switch mSwitch;
    TextView mSignName;
    SeekBar mSizeSeekBar;
    TextView mSizeView;
    SeekBar mAlphaSeekBar;
    TextView mAlphaView;
    SeekBar mShadowRadiusSeekBar;
    TextView mShadowRadiusView;
    SeekBar mShadowDistSeekBar;
    TextView mShadowDistView;
    TextView mSignFontName;
    TextView mSignFontStyleName;
    View mSignColorView;
    View mSignShadowColorView;

    ImageView mAlignImage;

    /**
     * Variant labels, indexed in updateContents by FontKey.getVariant minus one.
     */
    private String[] mVariantText;
    /**
     * Decoded background, owned by this activity and recycled in onDestroy.
     */
    private Bitmap mBackgroundBitmap;

    private FolderProvider mFolderProvider;
    private FontProvider mFontProvider;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign);

        // The views must be bound first, because the rest of onCreate sets values and listeners on
        // them.
        setupView();

        // setup backgroud bitmap
        Intent i = getIntent();
        if (null != i) {
            Bundle b = i.getExtras();
            if (null != b) {
                if (b.containsKey(EXTRA_KEY_BITMAP)) {

                    // If the path is null, nothing is decoded. If the file cannot be decoded,
                    // decodeFile returns null and the image view stays empty.
                    String path = b.getString(EXTRA_KEY_BITMAP);
                    if (null != path) {
                        mBackgroundBitmap = BitmapFactory.decodeFile(path);
                        mBackGroundImageView.setImageBitmap(mBackgroundBitmap);
                    }
                }

                if (b.containsKey(EXTRA_KEY_COLOR)) {
                    // The color is set as the view's background, so it shows behind the bitmap or
                    // on its own when no bitmap was passed.
                    mBackGroundImageView.setBackgroundColor(b.getInt(EXTRA_KEY_COLOR));
                }
            }
        }

        // Must be loaded before the first updateContents call, which indexes into it.
        mVariantText = getResources().getStringArray(R.array.font_variant);

        mFolderProvider = FolderProvider.getInstance(this);
        mFontProvider = FontProvider.getInstance(mFolderProvider);

        // Must be loaded before any control below reads its initial value from it.
        mSignData = DataInstance.LoadSignData(mFolderProvider.getTextDir());

        // switch
        mSwitch.setChecked(mSignData.getVisible() == 1);
        // The listener is attached after setChecked, so setting the initial state does not write
        // back or redraw.
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mSignData.setVisible(isChecked ? 1 : 0);
            updateContents();
        });

        // font size
        mSizeSeekBar.setMax(80);
        // Progress 0..80 maps to sizes 10..90. For example, a stored size of 24 gives progress 14,
        // and dragging to 14 sets 24 again. The listener is attached afterwards, so this initial
        // set does not fire it.
        mSizeSeekBar.setProgress(mSignData.getSize() - 10);
        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mSignData.setSize(i + 10);
                updateContents();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // alpha
        int alpha = mSignData.getAlpha();
        // Alpha maps one to one onto progress 0..255.
        mAlphaSeekBar.setMax(255);
        mAlphaSeekBar.setProgress(alpha);
        mAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mSignData.setAlpha(i);
                updateContents();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // shadow dist
        float shadowx = mSignData.getShadowx();
        mShadowDistSeekBar.setMax(10);
        // Progress 0..10 holds an offset of -5..5 shifted up by 5. Only shadowx is read because
        // the listener below always sets both axes to the same value.
        mShadowDistSeekBar.setProgress(5 + (int) shadowx);
        mShadowDistSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 7 gives offset 2 on both x and y; progress 0 gives -5.
                float f = i - 5;
                mSignData.setShadowx(f);
                mSignData.setShadowy(f);

                updateContents();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // shadow radius
        float shadowradius = mSignData.getShadowradius();
        mShadowRadiusSeekBar.setMax(20);
        // Radius 0..20. A fractional stored radius is truncated for the initial position.
        mShadowRadiusSeekBar.setProgress((int) shadowradius);
        mShadowRadiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mSignData.setShadowradius(i);
                updateContents();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The frame starts empty and hidden. Being clickable, it takes taps on its area instead of
        // letting them reach the controls beneath.
        mPopupFrame.removeAllViews();
        mPopupFrame.setClickable(true);
        mPopupFrame.setVisibility(View.GONE);

        // First render of the preview and all labels from the loaded data.
        updateContents();
    }

    @Override
    public void onBackPressed() {

        // Routed through onClose so an open picker is dismissed before the screen closes.
        onClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // clear background

        mBackGroundImageView.setImageBitmap(null);
        if (null != mBackgroundBitmap) {
            if (!mBackgroundBitmap.isRecycled()) {
                mBackgroundBitmap.recycle();
                mBackgroundBitmap = null;
            }
        }
    }


    private void setupView() {
        mSwitch = findViewById(R.id.sign_switch);
        mPopupFrame = findViewById(R.id.popup_frame);

        mSignContents = findViewById(R.id.sign_content_frame);

        mBackGroundImageView = findViewById(R.id.sign_background_imageview);
        mSignName = findViewById(R.id.sign_name);
        mSizeSeekBar = findViewById(R.id.sign_size_seek);
        mSizeView = findViewById(R.id.sign_size_view);
        mAlphaSeekBar = findViewById(R.id.sign_alpha_seek);
        mAlphaView = findViewById(R.id.sign_alpha_text);
        mShadowRadiusSeekBar = findViewById(R.id.sign_shadow_radius_seek);
        mShadowRadiusView = findViewById(R.id.sign_shadow_radius_text);
        mShadowDistSeekBar = findViewById(R.id.sign_shadow_dist_seek);
        mShadowDistView = findViewById(R.id.sign_shadow_dist_text);
        mSignFontName = findViewById(R.id.sign_font_name);
        mSignFontStyleName = findViewById(R.id.sign_font_style_name);
        mSignColorView = findViewById(R.id.sign_color_view);
        mSignShadowColorView = findViewById(R.id.sign_shadow_color_view);
        mAlignImage = findViewById(R.id.sign_align_image);

        findViewById(R.id.back_btn).setOnClickListener(v -> onClose());

        findViewById(R.id.sign_name_button).setOnClickListener(v -> onSign());
        findViewById(R.id.sign_name_frame).setOnClickListener(v -> onSign());

        findViewById(R.id.sign_font).setOnClickListener(v -> onFont());
        findViewById(R.id.sign_font_style).setOnClickListener(v -> onStyle());
        findViewById(R.id.sign_color).setOnClickListener(v -> onColor());
        findViewById(R.id.sign_shadow_color).setOnClickListener(v -> onShadowColor());
        findViewById(R.id.sign_align_frame).setOnClickListener(v -> onAlign());
    }

    private void onClose() {
        // Two-stage close: if a picker is open it is only dismissed; otherwise the settings are
        // saved and the activity finishes with RESULT_OK.
        if (mPopupFrame.getChildCount() > 0) {
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);
        } else {
            DataInstance.SaveSignData(mSignData, mFolderProvider.getTextDir());
            setResult(RESULT_OK);
            finish();
        }
    }

    private void onSign() {

        DialogEditText dialogEditText = new DialogEditText(this) {
            @Override
            public void update(String text) {
                // Null or empty input is stored as an empty string, which updateContents shows as
                // the touch placeholder message.
                if (text == null || text.isEmpty())
                    text = "";

                mSignData.setText(text);
                updateContents();
            }
        };

        // The dialog opens prefilled with the current text.
        dialogEditText.setInputText(mSignData.getText()).show();

    }

    private void onStyle() {
        DialogFontVariant dialogFontVariant = new DialogFontVariant(this) {
            @Override
            public void update(int fontKey) {
                mSignData.setFontkey(fontKey);
                updateContents();
            }
        };

        // The dialog receives the current font key; the chosen variant comes back through update
        // as a full key.
        dialogFontVariant.setFontData(mSignData.getFontkey());
        dialogFontVariant.show();
    }

    private void onFont() {
        // Acts as a toggle: if any picker is already open, whether font or color, this tap closes
        // it and returns without opening the font list.
        if (mPopupFrame.getChildCount() > 0) {
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);
            return;
        }

        int checkedfontkey = mSignData.getFontkey();

        // Picking a font applies it, redraws and closes the frame. The list's close callback only
        // closes the frame and changes nothing.
        ViewAllFont viewAllFont = new ViewAllFont(this);
        viewAllFont.setListener(new FontViewListener() {
            @Override
            public void onSelected(int fontkey) {
                mSignData.setFontkey(fontkey);
                updateContents();

                mPopupFrame.removeAllViews();
                mPopupFrame.setVisibility(View.GONE);
            }

            @Override
            public void onViewAll() {

            }

            @Override
            public void onClose() {
                mPopupFrame.removeAllViews();
                mPopupFrame.setVisibility(View.GONE);
            }
        });

        viewAllFont.setCheckedFont(checkedfontkey);
        mPopupFrame.addView(viewAllFont);
        mPopupFrame.setVisibility(View.VISIBLE);
    }

    private void onColor() {
        // Same toggle as onFont. A tap while any picker is open only closes it.
        if (mPopupFrame.getChildCount() > 0) {
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);
            return;
        }

        int checkedColor = mSignData.getColor();

        // Picking a color stores it as the text color and closes the frame; closing the list
        // leaves the color unchanged.
        ViewAllColor viewAllColor = new ViewAllColor(this);
        viewAllColor.setListener(new ViewAllColor.OnColorAllListener() {
            @Override
            public void onSelectedColor(int colorinfo) {
                mSignData.setColor(colorinfo);
                updateContents();

                mPopupFrame.removeAllViews();
                mPopupFrame.setVisibility(View.GONE);
            }

            @Override
            public void onClose() {
                mPopupFrame.removeAllViews();
                mPopupFrame.setVisibility(View.GONE);
            }
        });

        viewAllColor.setCheckedColor(checkedColor);
        mPopupFrame.addView(viewAllColor);
        mPopupFrame.setVisibility(View.VISIBLE);
    }

    private void onShadowColor() {
        if (mPopupFrame.getChildCount() > 0) {
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);
            return;
        }

        // Same flow as onColor, but it reads and writes the shadow color.
        int checkedColor = mSignData.getShadowcolor();

        ViewAllColor viewAllColor = new ViewAllColor(this);
        viewAllColor.setListener(new ViewAllColor.OnColorAllListener() {
            @Override
            public void onSelectedColor(int colorinfo) {
                mSignData.setShadowcolor(colorinfo);
                updateContents();

                mPopupFrame.removeAllViews();
                mPopupFrame.setVisibility(View.GONE);
            }

            @Override
            public void onClose() {
                mPopupFrame.removeAllViews();
                mPopupFrame.setVisibility(View.GONE);
            }
        });

        viewAllColor.setCheckedColor(checkedColor);
        mPopupFrame.addView(viewAllColor);
        mPopupFrame.setVisibility(View.VISIBLE);
    }

    private void onAlign() {
        // The dialog is not given the current alignment; the value chosen in it is stored and
        // redrawn through update.
        DialogAlign dialogAlign = new DialogAlign(this) {
            @Override
            public void update(int align) {
                mSignData.setAlign(align);
                updateContents();
            }
        };
        dialogAlign.show();
    }

    /**
     * Rebuilds the whole preview and every value label from mSignData, so it must be called after
     * each change. A new setting needs its display added here.
     */
    public void updateContents() {

        // Only the value 1 shows the preview; any other value hides it.
        if (mSignData.getVisible() == 1) {
            mSignContents.setVisibility(View.VISIBLE);
        } else {
            mSignContents.setVisibility(View.GONE);
        }

        String signtext = mSignData.getText();
        if (signtext == null || signtext.isEmpty()) {
            mSignName.setText(R.string.edit_touch_message);
        } else {
            mSignName.setText(mSignData.getText());
        }

        // Applies the stored styling to the preview text after its content is set, so the
        // placeholder message is styled the same way.
        mSignData.applyTextView(mSignName, false);

        mSizeView.setText(String.valueOf(mSignData.getSize()));
        mAlphaView.setText(String.valueOf(mSignData.getAlpha()));
        // Only the x offset is shown, truncated to an int, since both axes share one value.
        mShadowDistView.setText(String.valueOf((int) mSignData.getShadowx()));
        mShadowRadiusView.setText(String.valueOf((int) mSignData.getShadowradius()));
        int fontKey = mSignData.getFontkey();
        mSignFontName.setText(mFontProvider.getFontAlias(fontKey));
        // Variants are treated as 1-based, so variant 1 selects the first label.
        mSignFontStyleName.setText(mVariantText[FontKey.getVariant(fontKey) - 1]);
        mSignColorView.setBackgroundColor(mSignData.getColor());
        mSignShadowColorView.setBackgroundColor(mSignData.getShadowcolor());

        int align = mSignData.getAlign();
        // Values other than 0, 1 and 2 leave the previous icon in place.
        if (align == 0) {
            mAlignImage.setImageResource(R.drawable.ic_align_left_normal);
        } else if (align == 1) {
            mAlignImage.setImageResource(R.drawable.ic_align_center_normal);
        } else if (align == 2) {
            mAlignImage.setImageResource(R.drawable.ic_align_right_normal);
        }
    }
}
