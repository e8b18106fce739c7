/*
 * Shows one row of at most five fixed color buttons, each with its own checkmark view. setColors
 * paints the first buttons and stores each color as that button's Integer tag. A tap reads the tag
 * back and passes it to the listener. The listener is only set through setColors, so taps before
 * that call do nothing.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import obdelor.info.photopeshayri.R;

public class PageColors extends LinearLayout {
  /**
   * Must not exceed the five buttons and five checkmarks that init puts in the lists, or the loops
   * in setColors would index past them.
   */
  public static final int COLUMN_COUNT = 5;
  private List<View> mButtons;
  private List<ImageView> mCheckedViews;
  private OnColorSelectedListener mListener;
  
  public PageColors(Context context) {
    super(context);
    init();
  }
  
  public PageColors(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }
  
  public PageColors(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }
  
  private void init() {
    inflate(getContext(), R.layout.page_edit_detail_color, this);
    setOrientation(LinearLayout.HORIZONTAL);
    
    mButtons = new ArrayList<>(5);
    mButtons.add(findViewById(R.id.imagebttton1));
    mButtons.add(findViewById(R.id.imagebttton2));
    mButtons.add(findViewById(R.id.imagebttton3));
    mButtons.add(findViewById(R.id.imagebttton4));
    mButtons.add(findViewById(R.id.imagebttton5));
    
    mCheckedViews = new ArrayList<>(5);
    mCheckedViews.add((ImageView) findViewById(R.id.checkview1));
    mCheckedViews.add((ImageView) findViewById(R.id.checkview2));
    mCheckedViews.add((ImageView) findViewById(R.id.checkview3));
    mCheckedViews.add((ImageView) findViewById(R.id.checkview4));
    mCheckedViews.add((ImageView) findViewById(R.id.checkview5));
   
    mButtons.get(0).setOnClickListener((v) -> onMenuClick(v.getTag()));
    mButtons.get(1).setOnClickListener((v) -> onMenuClick(v.getTag()));
    mButtons.get(2).setOnClickListener((v) -> onMenuClick(v.getTag()));
    mButtons.get(3).setOnClickListener((v) -> onMenuClick(v.getTag()));
    mButtons.get(4).setOnClickListener((v) -> onMenuClick(v.getTag()));
  }
  
  /**
   * Buttons that have not yet received an Integer tag are ignored.
   */
  private void onMenuClick(Object tag) {
    if( tag instanceof Integer && mListener != null ) {
      mListener.onSelected((int) tag);
    }
    
  }
  
  public void setColors(int colors[], int checkedColor, OnColorSelectedListener listener) {
    mListener = listener;
    
    // Example: three colors give col_count 3, so buttons four and five stay hidden.
    int col_count = COLUMN_COUNT;
    if( colors.length < COLUMN_COUNT ) {
      col_count = colors.length;
    }
  
    // Hides every slot first so buttons filled by an earlier, longer call do not linger; INVISIBLE
    // keeps their space so the row layout does not shift.
    for( View view : mButtons ) {
      view.setVisibility(INVISIBLE);
    }
    for( ImageView view : mCheckedViews ) {
      view.setVisibility(INVISIBLE);
    }
  
  
    // Each button stores its color in its tag, which is what onMenuClick later reads.
    for( int i = 0; i < col_count; i++ ) {
      mButtons.get(i).setBackgroundColor(colors[i]);
      mButtons.get(i).setTag(colors[i]);
      mButtons.get(i).setVisibility(VISIBLE);
    }
    
    for( int i = 0; i < col_count; i++ ) {
      // The tag was set as an Integer just above. Every button whose color equals checkedColor gets a
      // checkmark.
      if( checkedColor == (int) mButtons.get(i).getTag() ) {
        mCheckedViews.get(i).setVisibility(VISIBLE);
      }else{
        mCheckedViews.get(i).setVisibility(INVISIBLE);
      }
    }
  }
  
  public interface OnColorSelectedListener {
    void onSelected(int color);
    void onViewAll();
  }
}
