/*
 * Edits the settings of a date/time overlay over a background image or color taken from the
 * launching intent. The settings are held in one DateData object, loaded from the text directory.
 * Every control (the switch, the seek bars, the dialogs and the popup panels) changes mDateData
 * and then calls updateContents. updateContents refreshes the labels, clamps the size to the range
 * allowed for the current style, and passes the data to DayTimeView. onClose saves the data and
 * finishes, but only when no popup panel is open.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import obdelor.info.photopeshayri.data.DataInstance;
import obdelor.info.photopeshayri.data.DateData;
import obdelor.info.photopeshayri.data.DateValue;
import obdelor.info.photopeshayri.font.FontKey;
import obdelor.info.photopeshayri.font.FontProvider;
import obdelor.info.photopeshayri.ui.daytimeview.DayTimeView;
import obdelor.info.photopeshayri.ui.edit.FontViewListener;
import obdelor.info.photopeshayri.ui.edit.ViewAllColor;
import obdelor.info.photopeshayri.ui.edit.ViewAllFont;
import obdelor.info.photopeshayri.utils.AndroidUtils;
import obdelor.info.photopeshayri.utils.FolderProvider;
import obdelor.info.photopeshayri.view.DialogDatePick;
import obdelor.info.photopeshayri.view.DialogFontVariant;
import obdelor.info.photopeshayri.view.DialogTimePick;
import obdelor.info.photopeshayri.view.DialogTimeStyle;

public class TimeActivity extends AppCompatActivity
{

    /**
     * Extra holding a file path; the file is decoded into the background bitmap.
     */
    public static final String EXTRA_KEY_BITMAP = "background_bitmap";
    /**
     * Extra holding an int color, applied as the image view's background.
     */
    public static final String EXTRA_KEY_COLOR = "background_color";

    ImageView mBackGroundImageView;
    Switch mSwitch;
    FrameLayout mPopupFrame;

    LinearLayout mSignContents;
    DayTimeView mDayTimeView;

    TextView mDateName;
    TextView mTimeName;
    SeekBar mSizeSeekBar;
    TextView mSizeView;
    SeekBar mAlphaSeekBar;
    TextView mAlphaView;

    SeekBar mShadowRadiusSeekBar;
    TextView mShadowRadiusView;
    SeekBar mShadowDistSeekBar;
    TextView mShadowDistView;

    TextView mFontName;
    TextView mSignFontStyleName;

    View mColorView;
    View mShadowColorView;

    private FolderProvider mFolderProvider;
    private FontProvider mFontProvider;

    /**
     * Shared editable state: every handler writes into it, and it is written to disk only in
     * onClose.
     */
    public DateData mDateData;
    /**
     * Lower bound of the size range for the current style. The size seek bar's progress is size
     * minus this value, so with style 2 (12..25) a progress of 5 means size 17.
     */
    public int mMinSize;
    private int mMaxSize;
    /**
     * Style for which mMinSize and mMaxSize were last computed; updateContents recomputes the
     * range only when the style differs.
     */
    private int mStyle;

    /**
     * Indexed by FontKey.getVariant(fontkey) - 1, so variants are treated as 1-based.
     */
    private String[] mVariantText;

    /**
     * Kept so onDestroy can recycle it.
     */
    private Bitmap mBackgroundBitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);

        // Must run before the extras are read, because it assigns mBackGroundImageView.
        setupView();

        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                if(bundle.containsKey(EXTRA_KEY_BITMAP)){
                    String path = bundle.getString(EXTRA_KEY_BITMAP);
                    if(path != null)
                    {
                        // decodeFile returns null for an unreadable file, which leaves the view
                        // empty; onDestroy checks for null.
                        mBackgroundBitmap = BitmapFactory.decodeFile(path);
                        mBackGroundImageView.setImageBitmap(mBackgroundBitmap);
                    }
                }

                // Both extras may be present; the color shows wherever the bitmap does not cover
                // the view.
                if(bundle.containsKey(EXTRA_KEY_COLOR)){
                    int color = bundle.getInt(EXTRA_KEY_COLOR);
                    mBackGroundImageView.setBackgroundColor(color);
                }
            }
        }

        mVariantText = getResources().getStringArray(R.array.font_variant);

        mFolderProvider = FolderProvider.getInstance(this);
        mFontProvider = FontProvider.getInstance(mFolderProvider);

        // Loaded before any listener is attached, since every listener writes into it.
        mDateData = DataInstance.LoadDateData(mFolderProvider.getTextDir());
        mSwitch.setChecked(mDateData.getVisible() == 1);
        mSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    // Turning the switch on or off also resets the stored date and time to the
                    // current moment.
                    mDateData.setVisible(isChecked ? 1 : 0);
                    mDateData.setValue(new DateValue(AndroidUtils.getCurrentDayTime()));

                    updateContents();
                }
        );

        // No max or progress is set here; updateContents sets them on its first call, because
        // mStyle starts at -1.
        mSizeSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener()
                {
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                    {
                        // Ignores the programmatic setProgress calls made by updateContents, so
                        // only a drag changes the size.
                        if(fromUser)
                        {
                            mDateData.setSize(progress + mMinSize);
                            updateContents();
                        }
                    }

                    public void onStartTrackingTouch(SeekBar seekBar)
                    {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar)
                    {
                    }
                }
        );

        int alpha = mDateData.getAlpha();

        // Alpha spans 0..255. The progress is set before the listener is attached, so loading does
        // not fire a write-back.
        mAlphaSeekBar.setMax(255);
        mAlphaSeekBar.setProgress(alpha);
        mAlphaSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener()
                {
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                    {
                        mDateData.setAlpha(progress);
                        updateContents();
                    }

                    public void onStartTrackingTouch(SeekBar seekBar)
                    {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar)
                    {
                    }
                }
        );

        // Shadow offset ranges from -5 to 5, mapped onto progress 0..10
        float shadowx = mDateData.getShadowx();
        mShadowDistSeekBar.setMax(10);
        // The cast truncates toward zero, so a stored 2.7 gives progress 7 and shows as 2.
        mShadowDistSeekBar.setProgress((int)shadowx + 5);
        mShadowDistSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener()
                {

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                    {
                        // Progress 3 gives -2, and the same offset is written to both x and y, so
                        // the shadow moves diagonally.
                        float shadow = (float)progress - 5;
                        mDateData.setShadowx(shadow);
                        mDateData.setShadowy(shadow);
                        updateContents();
                    }

                    public void onStartTrackingTouch(SeekBar seekBar)
                    {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar)
                    {
                    }
                }
        );

        float shadowradius = mDateData.getShadowradius();
        // Radius spans 0..20 whole units; a stored fractional radius is truncated when shown.
        mShadowRadiusSeekBar.setMax(20);
        mShadowRadiusSeekBar.setProgress((int) shadowradius);
        mShadowRadiusSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener()
                {

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                    {
                        mDateData.setShadowradius(progress);
                        updateContents();
                    }

                    public void onStartTrackingTouch(SeekBar seekBar)
                    {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar)
                    {
                    }
                }
        );

        mPopupFrame.removeAllViews();
        // A clickable frame takes the touches itself, so while a panel is shown, taps do not reach
        // the views beneath it.
        mPopupFrame.setClickable(true);
        mPopupFrame.setVisibility(View.GONE);

        // No style has the value -1, so the first updateContents always computes the size range
        // and sets up the size seek bar.
        mStyle = -1;

        updateContents();
    }

    @Override
    public void onBackPressed()
    {
        // The back key goes through onClose, so it closes an open popup panel instead of leaving
        // the screen.
        onClose();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The view is detached before the bitmap is recycled, so it never draws a recycled bitmap.
        mBackGroundImageView.setImageBitmap(null);
        if(mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled())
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
        mDayTimeView = findViewById(R.id.datetime_style_frame);

        mDateName = findViewById(R.id.date_name);
        mTimeName = findViewById(R.id.time_name);

        mSizeSeekBar = findViewById(R.id.sign_size_seek);
        mSizeView = findViewById(R.id.sign_size_view);
        mAlphaSeekBar = findViewById(R.id.sign_alpha_seek);
        mAlphaView = findViewById(R.id.sign_alpha_text);

        mShadowRadiusSeekBar = findViewById(R.id.sign_shadow_radius_seek);
        mShadowRadiusView = findViewById(R.id.sign_shadow_radius_text);
        mShadowDistSeekBar = findViewById(R.id.sign_shadow_dist_seek);
        mShadowDistView = findViewById(R.id.sign_shadow_dist_text);

        mFontName = findViewById(R.id.sign_font_name);
        mSignFontStyleName = findViewById(R.id.sign_font_style_name);

        mColorView = findViewById(R.id.sign_color_view);
        mShadowColorView = findViewById(R.id.sign_shadow_color_view);

        findViewById(R.id.back_btn).setOnClickListener(
                (view) -> {
                    onClose();
                }
        );

        findViewById(R.id.date_button).setOnClickListener(
                (view) -> {
                    onDate();
                }
        );
        findViewById(R.id.time_button).setOnClickListener(
                (view) -> {
                    onTime();
                }
        );

        // Both style buttons open the same style dialog.
        findViewById(R.id.style_button1).setOnClickListener(
                (view) -> {
                    onDateTime();
                }
        );
        findViewById(R.id.style_button2).setOnClickListener(
                (view) -> {
                    onDateTime();
                }
        );

        findViewById(R.id.sign_font).setOnClickListener(
                (view) -> {
                    onFont();
                }
        );

        findViewById(R.id.sign_font_style).setOnClickListener(
                (view) -> {
                    onStyle();
                }
        );

        findViewById(R.id.sign_color).setOnClickListener(
                (view) -> {
                    onColor();
                }
        );

        findViewById(R.id.sign_shadow_color).setOnClickListener(
                (view) -> {
                    onShadowColor();
                }
        );

    }

    /**
     * Works in two steps: if a popup panel is open, only that panel is closed. Otherwise the data
     * is saved and the activity finishes.
     */
    public void onClose()
    {

        if(mPopupFrame.getChildCount() > 0)
        {
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);

            return;
        }

        DataInstance.SaveDateData(mDateData, mFolderProvider.getTextDir());

        // The result carries no data; the caller must reload the saved DateData to see the
        // changes.
        setResult(RESULT_OK);

        finish();

    }

    /**
     * The dialog starts at the stored date. Its callback changes the DateValue object returned by
     * getValue in place, so no setValue call is needed.
     */
    public void onDate()
    {
        DateValue dateValue = mDateData.getValue();

        DialogDatePick dialog = new DialogDatePick(this){

            public void update(int year, int month, int day)
            {
                DateValue v = mDateData.getValue();
                v.setYear(year);
                v.setMonth(month);
                v.setDayofmonth(day);

                updateContents();
            }
        };

        dialog.setDate(dateValue.getYear(), dateValue.getMonth(), dateValue.getDayofmonth()).show();

    }

    /**
     * Same pattern as onDate, for hour and minute; the seconds and the date are left as they are.
     */
    public void onTime()
    {
        DateValue dateValue = mDateData.getValue();

        DialogTimePick dialog = new DialogTimePick(this){

            public void update(int hour, int min){

                DateValue v = mDateData.getValue();

                v.setHourofday(hour);
                v.setMinute(min);

                updateContents();
            }

        };

        dialog.setTime(dateValue.getHourofday(), dateValue.getMinute()).show();

    }

    /**
     * The dialog receives the font key and the date fields so it can preview each style. The
     * chosen style can change the allowed size range, which updateContents then applies.
     */
    public void onDateTime()
    {

        DialogTimeStyle dialog = new DialogTimeStyle(this){

            public void update(int style)
            {
                mDateData.setStyle(style);
                updateContents();
            }

        };

        dialog.setData(mDateData.getFontkey(), mDateData.getValue().getArray()).show();

    }

    /**
     * Works as a toggle: if any panel is open, including a color panel, this call only closes it.
     * Opening the font panel then needs a second tap.
     */
    public void onFont()
    {

        if(mPopupFrame.getChildCount() > 0)
        {
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);

            return;
        }

        int fontkey = mDateData.getFontkey();

        ViewAllFont view = new ViewAllFont(this);

        view.setListener(new FontViewListener() {
            @Override
            public void onSelected(int fontKey)
            {
                mDateData.setFontkey(fontKey);
                updateContents();

                mPopupFrame.removeAllViews();
                mPopupFrame.setVisibility(View.GONE);
            }

            @Override
            public void onViewAll()
            {

            }

            @Override
            public void onClose()
            {
                mPopupFrame.removeAllViews();
                mPopupFrame.setVisibility(View.GONE);
            }
        });

        // The current font is marked before the panel is attached and shown.
        view.setCheckedFont(fontkey);
        mPopupFrame.addView(view);
        mPopupFrame.setVisibility(View.VISIBLE);

    }

    /**
     * The dialog returns a complete font key with the variant encoded in it, so the stored key is
     * replaced outright.
     */
    private void onStyle()
    {
        DialogFontVariant dialog = new DialogFontVariant(this){

            @Override
            public void update(int fontkey)
            {

                mDateData.setFontkey(fontkey);
                updateContents();

            }

        };

        dialog.setFontData(mDateData.getFontkey());
        dialog.show();
    }

    /**
     * Same toggle rule as onFont; choosing a color also closes the panel.
     */
    public void onColor()
    {
        if(mPopupFrame.getChildCount() > 0)
        {
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);

            return;
        }

        int color = mDateData.getColor();

        ViewAllColor view = new ViewAllColor(this);

        view.setListener(
                new ViewAllColor.OnColorAllListener() {
            @Override
            public void onSelectedColor(int newColor)
            {

                mDateData.setColor(newColor);
                updateContents();

                mPopupFrame.removeAllViews();
                mPopupFrame.setVisibility(View.GONE);

            }

            @Override
            public void onClose() {
                mPopupFrame.removeAllViews();
                mPopupFrame.setVisibility(View.GONE);
            }
         }
        );

        view.setCheckedColor(color);
        mPopupFrame.addView(view);
        mPopupFrame.setVisibility(View.VISIBLE);

    }

    /**
     * Same as onColor, but reads and writes the shadow color.
     */
    public void onShadowColor()
    {
        if(mPopupFrame.getChildCount() > 0)
        {
            mPopupFrame.removeAllViews();
            mPopupFrame.setVisibility(View.GONE);

            return;
        }

        int color = mDateData.getShadowcolor();

        ViewAllColor view = new ViewAllColor(this);

        view.setListener(
                new ViewAllColor.OnColorAllListener()
                {
                    @Override
                    public void onSelectedColor(int newColor)
                    {

                        mDateData.setShadowcolor(newColor);
                        updateContents();

                        mPopupFrame.removeAllViews();
                        mPopupFrame.setVisibility(View.GONE);

                    }

                    @Override
                    public void onClose() {
                        mPopupFrame.removeAllViews();
                        mPopupFrame.setVisibility(View.GONE);
                    }
                }
        );
        view.setCheckedColor(color);
        mPopupFrame.addView(view);
        mPopupFrame.setVisibility(View.VISIBLE);

    }

    /**
     * The single refresh point. It rebuilds every label and preview from mDateData, and it may
     * also correct the stored size.
     */
    public void updateContents()
    {
        DateValue dateValue = mDateData.getValue();

        if(mDateData.getVisible() == 1)
        {
            mSignContents.setVisibility(View.VISIBLE);
        }
        else
        {
            mSignContents.setVisibility(View.GONE);
        }

        // The month is shown one higher than it is stored, so a stored 0 is shown as 01. A fixed
        // locale keeps the digits ASCII.
        mDateName.setText(String.format(Locale.KOREA, "%04d.%02d.%02d", dateValue.getYear(), dateValue.getMonth() + 1, dateValue.getDayofmonth()));
        // Hour 9 and minute 5 give "09 : 05".
        mTimeName.setText(String.format(Locale.KOREA, "%02d : %02d", dateValue.getHourofday(), dateValue.getMinute()));

        mAlphaView.setText(String.valueOf(mDateData.getAlpha()));
        mShadowDistView.setText(String.valueOf((int)mDateData.getShadowx()));
        mShadowRadiusView.setText(String.valueOf((int)mDateData.getShadowradius()));

        int fontkey = mDateData.getFontkey();
        mFontName.setText(mFontProvider.getFontAlias(fontkey));
        // Needs a variant between 1 and the length of the variant array.
        mSignFontStyleName.setText(mVariantText[FontKey.getVariant(fontkey) - 1]);

        mColorView.setBackgroundColor(mDateData.getColor());
        mShadowColorView.setBackgroundColor(mDateData.getShadowcolor());

        int size = mDateData.getSize();
        int style = mDateData.getStyle();

        // The allowed size range depends on the selected style
        if(mStyle != style)
        {
            // Styles without a case, such as 5 and 6, keep this default range of 12..63.
            mMinSize = 12;
            mMaxSize = 63;

            switch (style)
            {
                case 0:
                    mMinSize = 36;
                    mMaxSize = 63;
                    break;

                case 1:
                    mMinSize = 36;
                    mMaxSize = 63;
                    break;

                case 2:
                    mMinSize = 12;
                    mMaxSize = 25;
                    break;

                case 3:
                    mMinSize = 12;
                    mMaxSize = 25;
                    break;

                case 4:
                    mMinSize = 12;
                    mMaxSize = 50;
                    break;

                case 7:
                    mMinSize = 36;
                    mMaxSize = 63;
                    break;
            }

            // The clamped size is written back, so the stored size always fits the new range.
            // Switching from style 0 at size 40 to style 2 stores 25 and sets the seek bar to max
            // 13 and progress 13.
            if(size < mMinSize)
            {
                size = mMinSize;
                mDateData.setSize(size);
            }

            if(size > mMaxSize)
            {
                size = mMaxSize;
                mDateData.setSize(size);
            }

            mSizeSeekBar.setMax(mMaxSize - mMinSize);
            mSizeSeekBar.setProgress(size - mMinSize);

        }

        // The preview is redrawn from the whole data object each time.
        mDayTimeView.setDayTime(mDateData);

        // Set on every call, even when the range did not change, so seek bar drags update the
        // label.
        mSizeView.setText(String.valueOf(size));

        // Recorded last, so the next call compares against the style that was just applied.
        mStyle = style;
    }

}
