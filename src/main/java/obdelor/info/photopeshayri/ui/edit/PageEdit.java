/*
 * Shows a row of up to three text menu buttons, each with a main label and an optional second
 * line. setMenu writes each label into its button's text and its tag. Tapping a button passes that
 * tag string to the MenuEdit listener. Two strings loaded from resources in init decide which
 * buttons also get a second line.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obdelor.info.photopeshayri.R;

public class PageEdit extends LinearLayout {
  public static final int COLUMN_COUNT = 3;
  private List<LinearLayout> mButtons;
  private List<TextView> mTexts;
  private List<TextView> mSubTexts;
  private MenuEdit.OnMenuSelectedListener mListener;
  /**
   * Loaded once in init and compared with equals in setMenu, so a label must match these resource
   * texts exactly.
   */
  private String mFontString;
  private String mColorString;
  
  public PageEdit(Context context) {
    super(context);
    init();
  }
  
  public PageEdit(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }
  
  public PageEdit(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }
  
  private void init() {
    inflate(getContext(), R.layout.page_edit_detail_edit_menu, this);
    setOrientation(LinearLayout.HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    
    mButtons = new ArrayList<>(3);
    mButtons.add((LinearLayout) findViewById(R.id.edit_menu_1));
    mButtons.add((LinearLayout) findViewById(R.id.edit_menu_2));
    mButtons.add((LinearLayout) findViewById(R.id.edit_menu_3));
    
    mTexts = new ArrayList<>(3);
    mTexts.add((TextView) findViewById(R.id.edit_menu_1_text));
    mTexts.add((TextView) findViewById(R.id.edit_menu_2_text));
    mTexts.add((TextView) findViewById(R.id.edit_menu_3_text));
    
    mSubTexts = new ArrayList<>(3);
    mSubTexts.add((TextView) findViewById(R.id.edit_menu_1_text_sub));
    mSubTexts.add((TextView) findViewById(R.id.edit_menu_2_text_sub));
    mSubTexts.add((TextView) findViewById(R.id.edit_menu_3_text_sub));
    
    mButtons.get(0).setOnClickListener((v) -> onMenuClick(v.getTag()));
    mButtons.get(1).setOnClickListener((v) -> onMenuClick(v.getTag()));
    mButtons.get(2).setOnClickListener((v) -> onMenuClick(v.getTag()));
    
    mFontString = getResources().getString(R.string.edit_menu_font);
    mColorString = getResources().getString(R.string.edit_menu_font_color);
  }
  
  /**
   * Rejects non-String tags, which covers buttons that setMenu never filled.
   */
  private void onMenuClick(Object tag) {
    if( tag instanceof String && mListener != null ) {
      mListener.onSelected((String) tag);
    }
    
  }
  
  /**
   * Shows the first three labels and ignores the rest. Labels are matched against string
   * resources, so labels must hold the same localized text.
   */
  public void setMenu(String[] labels, MenuEdit.OnMenuSelectedListener listener) {
    mListener = listener;
    
    // Example: five labels give col_count 3 and the last two are dropped; one label shows only the
    // first button.
    int col_count = COLUMN_COUNT;
    if( labels.length < COLUMN_COUNT ) {
      col_count = labels.length;
    }
    
    // INVISIBLE rather than GONE, so unused slots keep their width and the visible buttons stay in
    // place.
    for( View view : mButtons ) {
      view.setVisibility(INVISIBLE);
    }
    
    for( int i = 0; i < col_count; i++ ) {
      
      // A label equal to mFontString gets the edit_menu_font_size line. A label equal to
      // mColorString gets the edit_menu_font_align line. Any other label has its second line
      // removed with GONE.
      if( labels[i].equals(mFontString) ) {
        mSubTexts.get(i).setText(R.string.edit_menu_font_size);
        mSubTexts.get(i).setVisibility(VISIBLE);
      } else if( labels[i].equals(mColorString) ) {
        mSubTexts.get(i).setText(R.string.edit_menu_font_align);
        mSubTexts.get(i).setVisibility(VISIBLE);
      } else {
        mSubTexts.get(i).setVisibility(GONE);
      }
      mTexts.get(i).setText(labels[i]);
      // The tag holds the label itself, so the listener receives exactly the text shown on the
      // button.
      mButtons.get(i).setTag(labels[i]);
      mButtons.get(i).setVisibility(VISIBLE);
    }
  }
}
