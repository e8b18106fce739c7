/* Stand-in for uCrop (com.yalantis.ucrop, not served here): the members the app calls; UCropActivity crops. */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Builds the crop request: source and destination, an optional aspect ratio and the options, and
 * starts UCropActivity for a result with REQUEST_CROP.
 */
public class UCrop {
    public static final int REQUEST_CROP = 0x6372;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.input_uri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.output_uri";
    static final String EXTRA_RATIO_X = "com.yalantis.ucrop.ratio_x";
    static final String EXTRA_RATIO_Y = "com.yalantis.ucrop.ratio_y";
    static final String EXTRA_TITLE = "com.yalantis.ucrop.title";
    static final String EXTRA_WIDGET_COLOR = "com.yalantis.ucrop.widget_color";
    static final String EXTRA_TOOLBAR_COLOR = "com.yalantis.ucrop.toolbar_color";
    static final String EXTRA_STATUS_BAR_COLOR = "com.yalantis.ucrop.status_bar_color";
    static final String EXTRA_QUALITY = "com.yalantis.ucrop.quality";

    private final Bundle mExtras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        mExtras.putParcelable(EXTRA_INPUT_URI, source);
        mExtras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** Width to height, e.g. 4 and 5; without it the whole image is kept. */
    public UCrop withAspectRatio(float x, float y) {
        mExtras.putFloat(EXTRA_RATIO_X, x);
        mExtras.putFloat(EXTRA_RATIO_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        mExtras.putAll(options.mOptions);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UCropActivity.class).putExtras(mExtras), REQUEST_CROP);
    }

    /** The cropped image of a RESULT_OK result. */
    public static Uri getOutput(Intent intent) {
        return intent == null ? null : (Uri) intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {
        private final Bundle mOptions = new Bundle();

        public void setToolbarTitle(String title) {
            mOptions.putString(EXTRA_TITLE, title);
        }

        public void setToolbarWidgetColor(int color) {
            mOptions.putInt(EXTRA_WIDGET_COLOR, color);
        }

        public void setToolbarColor(int color) {
            mOptions.putInt(EXTRA_TOOLBAR_COLOR, color);
        }

        public void setStatusBarColor(int color) {
            mOptions.putInt(EXTRA_STATUS_BAR_COLOR, color);
        }

        /** JPEG quality of the output, 0 to 100. */
        public void setCompressionQuality(int quality) {
            mOptions.putInt(EXTRA_QUALITY, quality);
        }
    }
}
