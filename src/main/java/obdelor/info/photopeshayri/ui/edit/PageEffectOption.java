/*
 * Option panel whose two SeekBars and style button edit one TextData in place. setTextData loads
 * the current alpha, rotation and font variant into the controls. It then installs listeners that
 * write each change straight back to that TextData and call the update listener. Both setters
 * return this for chaining. mListener is read only when an event fires, so the setters may be
 * called in either order.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.data.TextData;
import obdelor.info.photopeshayri.font.FontKey;
import obdelor.info.photopeshayri.view.DialogFontVariant;

public class PageEffectOption extends LinearLayout {
  public TextView mTransText;
  public TextView mRotateText;
  public Button mStyleBtn;
  public String[] mStyleTexts;
  public MenuEffect.OnUpdateListener mListener;
  private SeekBar mRotateSeek;
  private SeekBar mTransSeek;
  
  public PageEffectOption(Context context) {
    super(context);
    init();
  }
  
  public PageEffectOption(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }
  
  public PageEffectOption(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }
  
  private void init() {
    inflate(getContext(), R.layout.page_edit_detail_effect_option, this);
    setOrientation(LinearLayout.VERTICAL);
    
    mTransSeek =
        (SeekBar) findViewById(R.id.page_effect_trans_seek);
    mTransText = (TextView) findViewById(R.id.page_effect_trans_text);
    
    mRotateSeek =
        (SeekBar) findViewById(R.id.page_effect_rotate_seekbar);
    mRotateText = (TextView) findViewById(R.id.page_effect_rotate_text);
    
    mStyleBtn = (Button) findViewById(R.id.page_effect_style_btn);
    
    mStyleTexts = getResources().getStringArray(R.array.font_variant);
  }
  
  public PageEffectOption setTextData(TextData textData) {
    int trans = textData.getAlpha();
    // With max 255 the progress equals the alpha value directly, with no scaling.
    mTransSeek.setMax(255);
    mTransSeek.setProgress(trans);
    mTransSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        textData.setAlpha(progress);
        mTransText.setText(String.format(Locale.getDefault(), "%d", progress));
        
        if( mListener != null ) {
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
    // Set by hand because setProgress ran before this listener existed, so the label would
    // otherwise stay empty.
    mTransText.setText(String.format(Locale.getDefault(), "%d", trans));
    
    // seek bar steps 0..36 map to -180..180 degrees in steps of 10
    int rotate = textData.getDegree() / 10;
    mRotateSeek.setMax(36);
    // Integer division truncates toward zero. Example: 45 degrees gives 4, progress 22 and label
    // 40. The stored degree changes only when the bar's progress changes.
    mRotateSeek.setProgress(rotate + 18);
    mRotateSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Inverse of the mapping above: progress 0 gives -180, 18 gives 0, 36 gives 180.
        int val = (progress - 18) * 10;
        textData.setDegree(val);
        mRotateText.setText(String.format(Locale.getDefault(), "%d", val));
        
        if( mListener != null ) {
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
    mRotateText.setText(String.format(Locale.getDefault(), "%d", rotate * 10));
    
    mStyleBtn.setOnClickListener((v) -> {
      // A new dialog is built on each tap. Its update override writes the chosen font key into the
      // same TextData.
      DialogFontVariant dialogFontSelect = new DialogFontVariant(getContext()) {
        @Override
        public void update(int fontKey) {
          textData.setFontkey(fontKey);
          // The variant value is used as a 1-based index, so variant 1 shows the first entry of
          // mStyleTexts.
          mStyleBtn.setText(mStyleTexts[FontKey.getVariant(fontKey) - 1]);
          if( mListener != null ) {
            mListener.onUpdate();
          }
        }
      };
      // Passes the current key so the dialog opens on the font already in use.
      dialogFontSelect.setFontData(textData.getFontkey());
      dialogFontSelect.show();
    });
    // Sets the button text for the initial key; after that, only the dialog's update changes it.
    mStyleBtn.setText(mStyleTexts[FontKey.getVariant(textData.getFontkey()) - 1]);
    
    return this;
  }
  
  /**
   * Only stores the reference; the seek bar and dialog callbacks read it each time they fire.
   */
  public PageEffectOption setUpdateListener(MenuEffect.OnUpdateListener listener) {
    mListener = listener;
    
    return this;
  }
}
