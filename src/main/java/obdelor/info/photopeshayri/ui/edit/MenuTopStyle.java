/*
 * Shows a scrollable row of preset color swatches, read from a resource array, next to a blur
 * checkbox. init inflates the layout and connects a horizontal RecyclerView to ColorAdapter. The
 * shared field mCheckedColor decides which swatch shows its checkmark. Both setColor and a swatch
 * tap change that field and then rebind every row. Blur toggles and color taps reach the listener
 * only if one has been set, so taps before setOnStyleColorSelectedListener are not reported.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import obdelor.info.photopeshayri.R;

public class MenuTopStyle extends LinearLayout {
  int[] mColors;
  public OnStyleColorSelectedListener mListener;
  /**
   * Opaque black until setColor or a tap replaces it; if no swatch holds this exact value, no
   * checkmark is shown.
   */
  public int mCheckedColor = 0xff000000;
  private CheckBox mBlurBox;
  private LinearLayoutManager mLinearLayoutManager;
  private LinearLayout mBlurFrame;
  
  public MenuTopStyle(Context context) {
    super(context);
    init();
  }
  
  public MenuTopStyle(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }
  
  public MenuTopStyle(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }
  
  private void init() {
    inflate(getContext(), R.layout.view_edit_detail_top_style, this);
    setLayoutParams(
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    
    // Read once; the adapter indexes this array directly, so the item count and each position come
    // from it.
    mColors = getResources().getIntArray(R.array.style_colors);
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.color_recyclerview);
    mBlurBox = (CheckBox) findViewById(R.id.blur_checkbox);
    mBlurFrame = (LinearLayout) findViewById(R.id.frame_blur);
    
    // Also fires when setColor calls setChecked and the checked state actually changes, so the
    // listener can receive onCheckBlur from a programmatic update.
    mBlurBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (mListener != null) {
        mListener.onCheckBlur(isChecked);
      }
    });
    mLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
    recyclerView.setLayoutManager(mLinearLayoutManager);
    recyclerView.setAdapter(new ColorAdapter());
  }
  
  public void setColor(boolean blurEnable, int color) {
    mBlurBox.setChecked(blurEnable);
    mCheckedColor = color;
    // If no entry matches, position stays 0 and the list scrolls to the start; if several match,
    // the last index wins, e.g. {red, black, black} with black gives 2.
    int position = 0;
    for( int i = 0; i < mColors.length; i++ ) {
      if( mCheckedColor == mColors[i] ) {
        position = i;
      }
    }
    // Full rebind, so the previous checkmark is hidden and the new one shown.
    mLinearLayoutManager.scrollToPosition(position);
    ((RecyclerView) findViewById(R.id.color_recyclerview)).getAdapter().notifyDataSetChanged();
  }
  
  public void setOnStyleColorSelectedListener(OnStyleColorSelectedListener listener) {
    mListener = listener;
  }
  
  /**
   * GONE removes the whole blur frame from layout, so the color list can use its space.
   */
  public void setVisibleBlurBox(boolean visible) {
    if( visible ) {
      mBlurFrame.setVisibility(VISIBLE);
    } else {
      mBlurFrame.setVisibility(GONE);
    }
  }
  
  public interface OnStyleColorSelectedListener {
    
    void onCheckBlur(boolean checked);
    
    void onSelectedColor(int color);
  }
  
  class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
  
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ViewHolder(
          LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_style_color, parent, false));
    }
  
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      // Kept on the holder so the click listener reports the color of the row it is bound to now,
      // since holders are recycled.
      holder.mColor = mColors[position];
      holder.mColorBtn.setBackgroundColor(mColors[position]);
      // Compares the full ARGB int, so duplicate colors in the array all show a checkmark
      // together.
      if( mColors[position] == mCheckedColor ) {
        holder.mCheckedView.setVisibility(View.VISIBLE);
      } else {
        holder.mCheckedView.setVisibility(View.GONE);
      }
    }
  
    @Override
    public int getItemCount() {
      return mColors.length;
    }
  
    class ViewHolder extends RecyclerView.ViewHolder {
  
      ImageView mColorBtn;
  
      ImageView mCheckedView;
  
      int mColor;
  
      ViewHolder(View itemView) {
        super(itemView);
        mColorBtn = (ImageView) itemView.findViewById(R.id.colorview);
        mCheckedView = (ImageView) itemView.findViewById(R.id.checkview);
        
        mColorBtn.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // The shared selection is updated before the rebind so the tapped swatch gets the
            // checkmark. The listener is called last.
            mCheckedColor = mColor;
            notifyDataSetChanged();
            if (mListener != null) {
              mListener.onSelectedColor(mColor);
            }
          }
        });
      }
    }
  }
}
