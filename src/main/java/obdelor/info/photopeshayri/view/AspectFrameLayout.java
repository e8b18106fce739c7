/*
 * Frame layout that, once given a positive width-to-height ratio, trims one side of its measured
 * size so the area inside the padding matches that ratio. It then measures its children exactly at
 * the new size. setAspectRatio stores the ratio and requests a layout pass, and onMeasure does the
 * fitting.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {

    /**
     * Stays negative until set. Any value that is not above zero makes onMeasure pass the specs
     * through unchanged.
     */
    private double mTargetAspect = -1.0;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double ratio) {
        if (ratio < 0) {
            throw new IllegalArgumentException();
        }

        // Layout is requested only on a real change. A ratio of 0 is accepted and turns the
        // fitting off.
        if (mTargetAspect != ratio) {
            mTargetAspect = ratio;
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(mTargetAspect>0) {
            int initialWidth = MeasureSpec.getSize(widthMeasureSpec);

            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();

            initialWidth -= horizontalPadding;
            int initialHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

            final double viewAspectRatio = initialWidth / (double) initialHeight;
            // This is the relative gap between the wanted ratio and the available ratio. Example:
            // 16/9 in 1000x1000 gives 0.778, so the height becomes 1000/1.778 = 562. In 2000x1000
            // it gives -0.111, so the width becomes 1000*1.778 = 1777. A gap within 1% leaves the
            // specs as they are.
            final double aspectRatio = mTargetAspect / viewAspectRatio - 1.0;

            if (Math.abs(aspectRatio) < 0.01) {
                // no changes
            } else {
                if (aspectRatio > 0) {
                    initialHeight = (int) (initialWidth / mTargetAspect);
                } else {
                    initialWidth = (int) (initialHeight * mTargetAspect);
                }
                initialHeight += verticalPadding;
                super.onMeasure(MeasureSpec.makeMeasureSpec(initialWidth + horizontalPadding, MeasureSpec.EXACTLY)
                        , MeasureSpec.makeMeasureSpec(initialHeight, MeasureSpec.EXACTLY));
                return;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
