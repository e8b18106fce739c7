package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.formats.MediaView;

public class DynamicMediaView extends MediaView {
    private float mAspectRatio = 1.25f;  // this is default setting

    public DynamicMediaView(Context context) {
        super(context);
    }

    public DynamicMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * set aspect ratio of 'width / height' ( not 'height / width' )
     *
     * @param aspectRatio 'width/height'
     */
    public void setAspectRatio(float aspectRatio) {
        // A zero or negative ratio is ignored and the previous ratio stays in effect.
        if (aspectRatio > 0.0f) {
            mAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Height comes from the measured width, and the incoming height spec is ignored. A width
        // of 500 at the default 1.25 gives a height of 400.
        setMeasuredDimension(width, (int) (width / mAspectRatio));
    }
}
