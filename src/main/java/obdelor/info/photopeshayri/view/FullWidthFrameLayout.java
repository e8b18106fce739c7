/*
 * Frame layout that, once it has a positive source width and height, forces its size to the full
 * offered width and to a height scaled by the source ratio. setAspectRatio stores the pair and
 * requests a layout only when the pair changes.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import obdelor.info.photopeshayri.utils.LogUtils;

public class FullWidthFrameLayout extends FrameLayout {
  private int mSrcWidth = -1;
  private int mSrcHeight = -1;

  public FullWidthFrameLayout(Context context) {
    super(context);
  }

  public FullWidthFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAspectRatio(int width, int height) {
    LogUtils.d("in width =  " + width + " height = " + height);

    if (mSrcWidth != width || mSrcHeight != height) {
      mSrcHeight = height;
      mSrcWidth = width;
      requestLayout();
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The initial -1 values, or any zero or negative size, fall through to normal measuring.
    if (mSrcWidth > 0 && mSrcHeight > 0) {
      // resize width/height
      int paramWidth;
      int paramHeight;
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);

      paramWidth = width;
      // With 1080 offered and a 1920x1080 source, the height is 1080*1080/1920 = 607, because
      // integer division truncates.
      paramHeight = paramWidth * mSrcHeight / mSrcWidth;

      widthMeasureSpec = MeasureSpec.makeMeasureSpec(paramWidth, MeasureSpec.EXACTLY);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(paramHeight, MeasureSpec.EXACTLY);

      LogUtils.d("out width =  " + paramWidth + " height = " + paramHeight);
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
