/*
 * Image view measured as a square: the width spec stands in for the height spec, so both sides
 * come from the width.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 
 * 横幅同じ高さのView
 * 
 */
public class SquareImageView extends AppCompatImageView {



    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is discarded, so a 150-pixel width makes the view 150 pixels tall
        // regardless of the image's own shape.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
