/*
 * A FrameLayout whose measured height is its measured width divided by an aspect ratio. The ratio
 * defaults to 1, which makes the layout square until setAspectRatio changes it.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DynamicHeightFrameLayout extends FrameLayout {

    private float mAspectRatio = 1.0F;

    public DynamicHeightFrameLayout(Context context) {
        super(context);
    }

    public DynamicHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(float ratio) {
        // Zero and negative ratios are ignored, and the previous value is kept.
        if (ratio > 0) {
            mAspectRatio = ratio;
            // Triggers a new measure pass so the height follows the new ratio.
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        // The cast truncates: width 1080 at ratio 1.5 gives 720, and width 1000 at ratio 3 gives
        // 333. The parent's height spec is not consulted here.
        int height = (int)(width / mAspectRatio);
        this.setMeasuredDimension(width, height);
    }
}
