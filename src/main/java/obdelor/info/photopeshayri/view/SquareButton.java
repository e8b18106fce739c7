/*
 * Button measured as a square: onMeasure passes the width spec as the height spec, so a button 120
 * pixels wide is also 120 pixels tall.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 
 * 横幅同じ高さのView
 * 
 */
public class SquareButton extends AppCompatButton {



    public SquareButton(Context context) {
        super(context);
    }

    public SquareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is dropped, so the height from the layout never affects the
        // result.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
