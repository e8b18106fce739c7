/*
 * Image view whose height is its measured width divided by a stored width-to-height ratio;
 * setAspectRatio clamps the ratio and requests a new layout, and onMeasure applies it.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that resizes itself to maintain a specific aspect ratio.
 *
 */
public class DynamicHeightImageView extends AppCompatImageView {
  private float mAspectRatio = 1.0f;

  public DynamicHeightImageView(Context context) {
    super(context);
  }

  public DynamicHeightImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DynamicHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setAspectRatio(float aspectRatio) {
    // Keeps the ratio within 0.5 to 2, so 0.3 becomes 0.5 and 3 becomes 2.
    mAspectRatio = aspectRatio < .5f ? .5f : aspectRatio;
    mAspectRatio = mAspectRatio > 2f ? 2f : mAspectRatio;
    requestLayout();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getMeasuredWidth();
    // Width 300 at ratio 1.5 gives height 200, and the cast truncates any fraction.
    setMeasuredDimension(width, (int) (width / mAspectRatio));
  }
}
