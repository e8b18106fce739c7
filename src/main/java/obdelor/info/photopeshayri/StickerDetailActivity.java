/*
 * Edits one text sticker's settings on a full-screen form and returns the result to the caller as
 * a JSON string. onCreate reads an optional background image path, background color, sticker JSON
 * and list index from the launching intent, and falls back to a fresh StickerData with index -1
 * when no sticker arrives. It then maps each field onto a switch or seek bar whose listener writes
 * straight back into mStickerData and calls updateContents to redraw the preview and labels. Font,
 * color and shadow color pickers share mPopupFrame as a single slot, while text, style and
 * alignment use dialogs. The back press and back button close an open popup first; otherwise they,
 * like the done button, end in onAdd, which picks the result code.
 */
package obdelor.info.photopeshayri;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;

import java.util.Locale;

import obdelor.info.photopeshayri.data.StickerData;
import obdelor.info.photopeshayri.font.FontKey;
import obdelor.info.photopeshayri.font.FontProvider;
import obdelor.info.photopeshayri.ui.edit.FontViewListener;
import obdelor.info.photopeshayri.ui.edit.ViewAllColor;
import obdelor.info.photopeshayri.ui.edit.ViewAllFont;
import obdelor.info.photopeshayri.utils.FolderProvider;
import obdelor.info.photopeshayri.view.DialogAlign;
import obdelor.info.photopeshayri.view.DialogBase;
import obdelor.info.photopeshayri.view.DialogEditText;
import obdelor.info.photopeshayri.view.DialogFontVariant;

public class StickerDetailActivity extends AppCompatActivity
{
    public static final String EXTRA_KEY_STICKER_DATA        = "sticker_data";
    public static final String EXTRA_KEY_STICKER_INDEX       = "sticker_index";
    /**
     * Carries a file path rather than the bitmap itself; onCreate decodes it with
     * BitmapFactory.decodeFile.
     */
    public static final String EXTRA_KEY_BITMAP          = "background_bitmap";
    public static final String EXTRA_KEY_COLOR            = "background_color";

    /**
     * Result codes passed to setResult by onAdd and closeActivity; every path through
     * closeActivity also attaches the "index" and "stickerdata" extras, but the null-sticker
     * branch of onAdd returns NONE with no intent.
     */
    public static final int RESULT_CODE_STICKER_ADD       = 1;
    public static final int RESULT_CODE_STICKER_REMOVE = 2;
    public static final int RESULT_CODE_STICKER_MODIFY = 3;
    public static final int RESULT_CODE_STICKER_NONE   = 4;

    /**
     * The single working copy that every listener, dialog and picker mutates and that
     * updateContents reads back; it is non-null once onCreate finishes.
     */
    public StickerData mStickerData;
    /**
     * A negative index marks a sticker that is not yet in the caller's list, so onAdd answers ADD
     * instead of MODIFY, and an empty text simply closes instead of asking to remove.
     */
    private int                   mStickerIndex  = -1;

    Switch mSwitch;
    /**
     * Holds at most one picker view; its child count doubles as the "popup open" flag checked by
     * onClose, onFont, onColor and onShadowColor.
     */
    FrameLayout mPopupFrame;
    LinearLayout mSignContents;
    ImageView     mBackGroundImageView;

    FrameLayout   mSignNameFrame;
    TextView      mSignName;

    SeekBar       mSizeSeekBar;
    TextView      mSizeView;
    SeekBar       mAlphaSeekBar;
    TextView      mAlphaView;

    SeekBar       mShadowRadiusSeekBar;
    TextView      mShadowRadiusView;

    SeekBar       mShadowDistSeekBar;
    TextView      mShadowDistView;

    SeekBar       mRotateSeek;
    TextView      mRotateText;

    TextView      mSignFontName;
    TextView      mSignFontStyleName;
    View          mSignColorView;
    View          mSignShadowColorView;

    ImageView     mAlignImage;

    /**
     * Indexed by FontKey.getVariant(fontkey) - 1 in updateContents, so variant numbers are treated
     * as starting at 1.
     */
    private String[] mVariantText;
    /**
     * Kept only so onDestroy can release the decoded image.
     */
    private Bitmap mBackgroundBitmap;
    private FontProvider mFontProvider;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_detail);

        // Must run before anything below, because the seek bar setup and updateContents use the
        // view fields it assigns.
        setupView();

        mStickerIndex = -1;
        mStickerData = null;

        mVariantText = getResources().getStringArray(R.array.font_variant);
        mFontProvider = FontProvider.getInstance(FolderProvider.getInstance(this));

        Intent intent = getIntent();
        if ( intent != null )
        {
            Bundle bundle = intent.getExtras();
            if ( bundle != null )
            {
                if ( bundle.containsKey(EXTRA_KEY_BITMAP) )
                {
                    String path = bundle.getString(EXTRA_KEY_BITMAP);
                    if ( path != null )
                    {
                        // decodeFile gives null when the file cannot be decoded, in which case the
                        // image view is just left without an image.
                        mBackgroundBitmap = BitmapFactory.decodeFile(path);
                        mBackGroundImageView.setImageBitmap(mBackgroundBitmap);
                    }
                }

                if ( bundle.containsKey(EXTRA_KEY_COLOR) )
                {
                    mBackGroundImageView.setBackgroundColor(bundle.getInt(EXTRA_KEY_COLOR));
                }

                if ( bundle.containsKey(EXTRA_KEY_STICKER_DATA) )
                {
                    mStickerData = JSON.parseObject(bundle.getString(EXTRA_KEY_STICKER_DATA), StickerData.class);
                }

                if ( bundle.containsKey(EXTRA_KEY_STICKER_INDEX) )
                {
                    mStickerIndex = bundle.getInt(EXTRA_KEY_STICKER_INDEX);
                }
            }
        }


        // Without sticker data the index is forced back to -1 even if an index extra was sent, so
        // the result is always treated as a new sticker.
        if ( mStickerData == null )
        {
            mStickerData = new StickerData();
            mStickerIndex = -1;
        }

        // Visibility is stored as an int, 1 for shown and anything else for hidden.
        mSwitch.setChecked(mStickerData.getVisible() == 1);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                mStickerData.setVisible(isChecked ? 1 : 0);
                updateContents();
            }
        });

        int size = mStickerData.getSize();
        // Size range 10..90 is shifted onto progress 0..80, e.g. size 30 gives progress 20 and
        // progress 80 writes size 90; progress is set before the listener is attached, so the
        // initial value is not written back.
        mSizeSeekBar.setMax(80);
        mSizeSeekBar.setProgress(size - 10);
        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                mStickerData.setSize(progress + 10);
                updateContents();
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar){}
            @Override public void onStopTrackingTouch(SeekBar seekBar){}
        });

        int alpha = mStickerData.getAlpha();
        // Alpha maps one to one onto progress 0..255.
        mAlphaSeekBar.setMax(255);
        mAlphaSeekBar.setProgress(alpha);
        mAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                mStickerData.setAlpha(progress);
                updateContents();
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar){}
            @Override public void onStopTrackingTouch(SeekBar seekBar){}
        });

        float shadowx = mStickerData.getShadowx();
        // Shadow offset -5..5 is shifted onto progress 0..10; the float is truncated, so shadowx
        // -3.7 becomes -3 and progress 2.
        mShadowDistSeekBar.setMax(10);
        mShadowDistSeekBar.setProgress((int)shadowx + 5);
        mShadowDistSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // The same value goes to both x and y, so the shadow always moves diagonally, and
                // only shadowx is read back here and in updateContents.
                float shadow = (float)(progress - 5);
                mStickerData.setShadowx(shadow);
                mStickerData.setShadowy(shadow);
                updateContents();
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar){}
            @Override public void onStopTrackingTouch(SeekBar seekBar){}
        });

        float shadowradius = mStickerData.getShadowradius();
        // Radius 0..20 maps directly onto progress; fractional radii are truncated to whole steps.
        mShadowRadiusSeekBar.setMax(20);
        mShadowRadiusSeekBar.setProgress((int)shadowradius);
        mShadowRadiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                mStickerData.setShadowradius(progress);
                updateContents();
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar){}
            @Override public void onStopTrackingTouch(SeekBar seekBar){}
        });

        // The slider works in 10 degree steps over -180..180 shifted onto 0..36; integer division
        // truncates toward zero, so 45 degrees gives progress 22 and moving the slider then writes
        // 40.
        int degree = mStickerData.getDegree();
        degree = degree / 10;
        mRotateSeek.setMax(36);
        mRotateSeek.setProgress(degree + 18);
        mRotateSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                int rotate = progress  - 18;
                mStickerData.setDegree(rotate * 10);
                updateContents();
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar){}
            @Override public void onStopTrackingTouch(SeekBar seekBar){}
        });
        mRotateText.setText(String.format(Locale.getDefault(), "%d", degree * 10));

        // The popup starts empty and hidden; making the frame clickable lets it absorb taps, so
        // touches over an open picker do not reach the controls beneath.
        mPopupFrame.removeAllViews();
        mPopupFrame.setClickable(true);
        mPopupFrame.setVisibility(View.GONE);

        // First render only after every control and listener is in place.
        updateContents();
    }

    @Override
    public void onBackPressed()
    {
        // Routes the system back key through onClose, so the first press only dismisses an open
        // picker.
        onClose();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The view is detached from the bitmap before recycling so it cannot draw a recycled
        // bitmap.
        mBackGroundImageView.setImageBitmap(null);
        if ( mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled() )
        {
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }
    }

    private void setupView()
    {
        mSwitch = findViewById(R.id.sign_switch);
        mPopupFrame = findViewById(R.id.popup_frame);
        mSignContents = findViewById(R.id.sign_content_frame);
        mBackGroundImageView = findViewById(R.id.sign_background_imageview);

        mSignNameFrame = findViewById(R.id.sign_name_frame);
        mSignName = findViewById(R.id.sign_name);

        mSizeSeekBar = findViewById(R.id.sign_size_seek);
        mSizeView = findViewById(R.id.sign_size_view);

        mAlphaSeekBar = findViewById(R.id.sign_alpha_seek);
        mAlphaView = findViewById(R.id.sign_alpha_text);

        mShadowRadiusSeekBar = findViewById(R.id.sign_shadow_radius_seek);
        mShadowRadiusView = findViewById(R.id.sign_shadow_radius_text);

        mShadowDistSeekBar = findViewById(R.id.sign_shadow_dist_seek);
        mShadowDistView = findViewById(R.id.sign_shadow_dist_text);

        mRotateSeek = findViewById(R.id.sign_rotate_seek);
        mRotateText = findViewById(R.id.sign_rotate_text);

        mSignFontName = findViewById(R.id.sign_font_name);
        mSignFontStyleName = findViewById(R.id.sign_font_style_name);
        mSignColorView = findViewById(R.id.sign_color_view);
        mSignShadowColorView = findViewById(R.id.sign_shadow_color_view);

        mAlignImage = findViewById(R.id.sign_align_image);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                onClose();
            }
        });

        findViewById(R.id.sticker_add_done).setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View v) {
                onAdd();
            }
        });

        findViewById(R.id.sign_name_button).setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                onSign();
            }
        });

        findViewById(R.id.sign_name_frame).setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                onSign();
            }
        });

        findViewById(R.id.sign_font).setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                onFont();
            }
        });

        findViewById(R.id.sign_font_style).setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                onStyle();
            }
        });

        findViewById(R.id.sign_color).setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                onColor();
            }
        });

        findViewById(R.id.sign_shadow_color).setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                onShadowColor();
            }
        });

        findViewById(R.id.sign_align_frame).setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                onAlign();
            }
        });
    }

    /**
     * Closes the popup when one is open; only with no popup does leaving the screen commit the
     * sticker through onAdd.
     */
    private void onClose()
    {
        if ( mPopupFrame.getChildCount() > 0 )
        {
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);
        }
        else
        {
            onAdd();
        }
    }

    /**
     * Chooses the result: empty text on a new sticker gives NONE, empty text on an existing one
     * asks for confirmation and then gives REMOVE, non-empty text gives ADD for a new sticker or
     * MODIFY for an existing one.
     */
    private void onAdd()
    {
        if ( mStickerData == null )
        {
            setResult(RESULT_CODE_STICKER_NONE);
            finish();
        }
        else if ( mStickerData.getText() == null || mStickerData.getText().isEmpty() )
        {
            if ( mStickerIndex < 0 )
            {
                closeActivity(RESULT_CODE_STICKER_NONE);
            }
            else
            {
                DialogBase dialog = new DialogBase(this);
                dialog.setBaseTitle(R.string.sticker_alert_textempty)
                        .setSub1(R.string.sticker_alert_textempty2)
                        .setNormalBtn(R.string.common_ok, new DialogBase.OnListener() {
                            @Override
                            public final void onClick()
                            {
                                closeActivity(RESULT_CODE_STICKER_REMOVE);
                            }
                        }).show();
            }
        }
        else
        {
            if ( mStickerIndex < 0 )
            {
                // A newly added sticker gets its y set to the negative pixel size of
                // listitem_2_height before being returned.
                int y = getResources().getDimensionPixelSize(R.dimen.listitem_2_height);
                mStickerData.setY(-y);
                closeActivity(RESULT_CODE_STICKER_ADD);
            }
            else
            {
                closeActivity(RESULT_CODE_STICKER_MODIFY);
            }
        }
    }

    private void onSign()
    {
        DialogEditText dialog = new DialogEditText(this) {
            @Override
            public void update(String text)
            {
                // Null input is stored as an empty string; updateContents shows the touch message
                // in place of empty text.
                if ( text == null || text.isEmpty() )
                    text = "";

                mStickerData.setText(text);
                updateContents();
            }
        };
        dialog.setInputText(mStickerData.getText()).show();
    }

    private void onStyle()
    {
        DialogFontVariant dialog = new DialogFontVariant(this)
        {
            @Override
            public void update(int fontkey)
            {
                // The dialog reports a whole font key, which replaces the stored one and so
                // carries both font and variant.
                mStickerData.setFontkey(fontkey);
                updateContents();
            }
        };
        dialog.setFontData(mStickerData.getFontkey());
        dialog.show();
    }

    /**
     * Acts as a toggle: if any picker is open, even a color picker, the tap only closes it and a
     * second tap opens the font list.
     */
    private void onFont()
    {
        if ( mPopupFrame.getChildCount() > 0 )
        {
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);
        }
        else
        {
            int fontkey = mStickerData.getFontkey();

            ViewAllFont view = new ViewAllFont(this);
            view.setListener(new FontViewListener() {
                @Override
                public void onSelected(int fontKey)
                {
                    // Picking a font applies it and closes the popup in one step.
                    mStickerData.setFontkey(fontKey);
                    updateContents();

                    mPopupFrame.removeAllViews();
                    mPopupFrame.setVisibility(View.GONE);
                }
                @Override
                public void onViewAll() {}
                @Override
                public void onClose()
                {
                    mPopupFrame.removeAllViews();
                    mPopupFrame.setVisibility(View.GONE);
                }
            });

            view.setCheckedFont(fontkey);
            mPopupFrame.addView(view);
            mPopupFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same toggle pattern as onFont, seeded with the current text color.
     */
    private void onColor()
    {
        if ( mPopupFrame.getChildCount() > 0 )
        {
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);
        }
        else
        {
            int color = mStickerData.getColor();

            ViewAllColor view = new ViewAllColor(this);
            view.setListener(new ViewAllColor.OnColorAllListener() {
                @Override
                public void onSelectedColor(int color)
                {
                    mStickerData.setColor(color);
                    updateContents();

                    mPopupFrame.removeAllViews();
                    mPopupFrame.setVisibility(View.GONE);
                }

                @Override public void onClose()
                {
                    mPopupFrame.removeAllViews();
                    mPopupFrame.setVisibility(View.GONE);
                }
            });

            view.setCheckedColor(color);
            mPopupFrame.addView(view);
            mPopupFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same toggle pattern, but reads and writes the shadow color instead of the text color.
     */
    private void onShadowColor()
    {
        if ( mPopupFrame.getChildCount() > 0 )
        {
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);
        }
        else
        {
            int color = mStickerData.getShadowcolor();

            ViewAllColor view = new ViewAllColor(this);
            view.setListener(new ViewAllColor.OnColorAllListener() {
                @Override
                public void onSelectedColor(int color)
                {
                    mStickerData.setShadowcolor(color);
                    updateContents();

                    mPopupFrame.removeAllViews();
                    mPopupFrame.setVisibility(View.GONE);
                }
                @Override public void onClose()
                {
                    mPopupFrame.removeAllViews();
                    mPopupFrame.setVisibility(View.GONE);
                }
            });

            view.setCheckedColor(color);
            mPopupFrame.addView(view);
            mPopupFrame.setVisibility(View.VISIBLE);
        }
    }

    private void onAlign()
    {
        // Each chosen alignment is applied at once through updateContents.
        DialogAlign dialog = new DialogAlign(StickerDetailActivity.this)
        {
            @Override
            public void update(int align)
            {
                mStickerData.setAlign(align);
                updateContents();
            }
        };
        dialog.show();
    }

    /**
     * Serialises the working copy to JSON; the caller must read the keys "index" and
     * "stickerdata", which differ from the EXTRA_KEY names used on the way in, and a new sticker
     * comes back with index -1.
     */
    private void closeActivity(int resultcode)
    {
        String json = JSON.toJSONString(mStickerData);

        Intent intent = new Intent();
        intent.putExtra("index", mStickerIndex);
        intent.putExtra("stickerdata", json);
        setResult(resultcode, intent);
        finish();
    }


    /**
     * Redraws the preview and every value label from mStickerData; called after each change, so
     * labels always reflect the stored values rather than raw slider progress.
     */
    public void updateContents()
    {
        if ( mStickerData.getVisible() == 1 )
            mSignContents.setVisibility(View.VISIBLE);
        else
            mSignContents.setVisibility(View.GONE);

        // Empty or missing text shows a touch prompt in place of the sticker text.
        if ( mStickerData.getText() == null || mStickerData.getText().isEmpty() )
            mSignName.setText(R.string.edit_touch_message);
        else
            mSignName.setText(mStickerData.getText());

        // Applies the sticker's styling to the preview text view.
        mStickerData.applyTextView(mSignName, false);

        mSizeView.setText(String.valueOf(mStickerData.getSize()));
        mAlphaView.setText(String.valueOf(mStickerData.getAlpha()));
        // Shows the stored value, so the shadow label reads -5..5 and not the 0..10 progress.
        mShadowDistView.setText(String.valueOf((int)mStickerData.getShadowx()));
        mShadowRadiusView.setText(String.valueOf((int)mStickerData.getShadowradius()));
        mRotateText.setText(String.format(Locale.getDefault(), "%d", mStickerData.getDegree()));

        int fontkey = mStickerData.getFontkey();
        mSignFontName.setText(mFontProvider.getFontAlias(fontkey));
        // Variant 1 shows the first entry of the font_variant array.
        mSignFontStyleName.setText(mVariantText[FontKey.getVariant(fontkey) - 1]);
        mSignColorView.setBackgroundColor(mStickerData.getColor());
        mSignShadowColorView.setBackgroundColor(mStickerData.getShadowcolor());

        int align = mStickerData.getAlign();
        // Align 0, 1 and 2 pick the left, center and right icons; any other value leaves the
        // current icon unchanged.
        if ( align == 0 )
            mAlignImage.setImageResource(R.drawable.ic_align_left_normal);
        else if ( align == 1 )
            mAlignImage.setImageResource(R.drawable.ic_align_center_normal);
        else if ( align == 2 )
            mAlignImage.setImageResource(R.drawable.ic_align_right_normal);
    }
}
