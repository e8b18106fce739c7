/*
 * Image view whose height follows the proportions of its background drawable. When a background
 * with a real size is set, the view records that size and requests layout. onMeasure then keeps
 * the offered width and derives the height from it. Until such a background arrives, measuring is
 * left entirely to the parent class.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import obdelor.info.photopeshayri.utils.LogUtils;


public class AutoScaleImageView extends AppCompatImageView {

    public AutoScaleImageView(Context context) {
        super(context);
    }

    public AutoScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        LogUtils.d("");
    }

    /**
     * Stay 0 until a background with positive intrinsic width and height arrives. A later null or
     * unsized background keeps the last values. No initializers: the parent constructor sets the
     * XML background before they would run.
     */
    private int mSrcWidth;
    private int mSrcHeight;


    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        LogUtils.d("");
        // Drawables that report no positive intrinsic size are skipped, so the previous
        // proportions stay in effect.
        if(background!=null && background.getIntrinsicHeight()>0 && background.getIntrinsicWidth()>0) {
            mSrcWidth = background.getIntrinsicWidth();
            mSrcHeight = background.getIntrinsicHeight();
            LogUtils.d("mSrcWidth = " + mSrcWidth +" // mSrcHeight = " + mSrcHeight);
            this.requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if(mSrcWidth>0 && mSrcHeight>0) {
            int outWidth = MeasureSpec.getSize(widthMeasureSpec);
            int outHeight = MeasureSpec.getSize(heightMeasureSpec);

            // The incoming height is discarded. Integer math multiplies first: a 400x300
            // background at width 1080 gives 300*1080/400 = 810, and any fraction is dropped.
            outHeight = mSrcHeight * outWidth / mSrcWidth;

            // Both specs become EXACTLY, so the parent class uses these sizes as given, whatever
            // mode was offered.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(outWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(outHeight, MeasureSpec.EXACTLY);

            LogUtils.d("out width =  "+outWidth + " height = " + outHeight);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
