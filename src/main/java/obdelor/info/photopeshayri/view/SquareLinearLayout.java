/*
 * Linear layout measured as a square: onMeasure reuses the width spec for the height, so children
 * are laid out in a box as tall as it is wide.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 
 * 横幅同じ高さのView
 * 
 */
public class SquareLinearLayout extends LinearLayout {



    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored, so the height from the layout has no effect on the
        // result.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
