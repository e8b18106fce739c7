/*
 * Frame layout measured as a square: the width spec also serves as the height spec, so its size
 * and mode decide both sides.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 
 * 横幅同じ高さのView
 * 
 */
public class SquareFrameLayout extends FrameLayout {



    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored. A width of 200 pixels therefore gives a height of 200
        // pixels, whatever height the parent offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
