/*
 * Shows three text menu buttons, like PageEdit, plus before and next arrows that page through a
 * parent MenuBase. setMenu fills the buttons and their tags from labels. A tap passes the tag
 * string to the MenuEdit listener. setPage stores the parent and hides the arrow at each end.
 * Arrow taps call onPageBefore or onPageNext on that parent, but only after setPage has supplied
 * it.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obdelor.info.photopeshayri.R;

public class PageEditSmall extends LinearLayout {
  public static final int COLUMN_COUNT = 3;
  ImageView mIndicatorBefore;
  ImageView mIndicatorNext;
  List<LinearLayout> mButtons;
  List<TextView> mTexts;
  List<TextView> mSubTexts;
  /**
   * Null until setPage runs; until then the arrow listeners do nothing.
   */
  private MenuBase mParent;
  private MenuEdit.OnMenuSelectedListener mListener;
  private String mFontString;
  private String mColorString;
  
  public PageEditSmall(Context context) {
    super(context);
    init();
  }
  
  public PageEditSmall(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }
  
  public PageEditSmall(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }
  
  private void init() {
    inflate(getContext(), R.layout.page_edit_detail_edit_menu_small, this);
    setOrientation(LinearLayout.HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    // Every findViewById in setupView depends on the inflate call just above having already run.
    setupView();
  
    mFontString = getResources().getString(R.string.edit_menu_font);
    mColorString = getResources().getString(R.string.edit_menu_font_color);
  }
  
  private void setupView() {
    mIndicatorBefore = (ImageView) findViewById(R.id.indicator_before);
    mIndicatorNext = (ImageView) findViewById(R.id.indicator_next);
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
    mIndicatorBefore.setOnClickListener((v) -> {
      if( mParent != null ) {
        mParent.onPageBefore();
      }
    });
    mIndicatorNext.setOnClickListener((v) -> {
      if( mParent != null ) {
        mParent.onPageNext();
      }
    });
  }
  
  /**
   * Pages are counted from 0. Both arrows are shown first, then the end ones are hidden. Example:
   * count 3 hides before on page 0 and next on page 2; count 1 hides both on page 0.
   */
  public void setPage(MenuBase parent, int page, int count) {
    mParent = parent;
    mIndicatorBefore.setVisibility(VISIBLE);
    mIndicatorNext.setVisibility(VISIBLE);
    if( page == 0 ) {
      // INVISIBLE keeps the arrow's space, so the buttons do not move between pages.
      mIndicatorBefore.setVisibility(INVISIBLE);
    }
    if( page == count - 1 ) {
      mIndicatorNext.setVisibility(INVISIBLE);
    }
  }
  
  private void onMenuClick(Object tag) {
    if( tag instanceof String && mListener != null ) {
      mListener.onSelected((String) tag);
    }
    
  }
  
  /**
   * Uses only the first three labels. A label matching mFontString or mColorString also gets a
   * second line.
   */
  public void setMenu(String[] labels, MenuEdit.OnMenuSelectedListener listener) {
    mListener = listener;
    
    int col_count = COLUMN_COUNT;
    if( labels.length < COLUMN_COUNT ) {
      col_count = labels.length;
    }
    
    // Only the buttons are hidden here; the second-line visibility of an unused slot stays as an
    // earlier call left it.
    for( View view : mButtons ) {
      view.setVisibility(INVISIBLE);
    }
    
    for( int i = 0; i < col_count; i++ ) {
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
      mButtons.get(i).setTag(labels[i]);
      mButtons.get(i).setVisibility(VISIBLE);
    }
  }
  
}
