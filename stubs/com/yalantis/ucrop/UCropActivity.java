/* Stand-in for uCrop's crop screen (com.yalantis.ucrop, not served here): crops with no user step. */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the source image to the requested aspect ratio around its centre (no ratio keeps the whole
 * image), writes it as a JPEG of the requested quality to the destination and returns RESULT_OK
 * with the destination; RESULT_CANCELED when the image can't be read or written.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Uri output = null;
        if (extras != null) {
            setTitle(extras.getString(UCrop.EXTRA_TITLE));
            if (extras.containsKey(UCrop.EXTRA_STATUS_BAR_COLOR)) {
                getWindow().setStatusBarColor(extras.getInt(UCrop.EXTRA_STATUS_BAR_COLOR));
            }
            output = crop(extras);
        }
        if (output != null) {
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Uri crop(Bundle extras) {
        Uri input = extras.getParcelable(UCrop.EXTRA_INPUT_URI);
        Uri output = extras.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        if (input == null || output == null) {
            return null;
        }
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(input)) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                return null;
            }
            int width = source.getWidth();
            int height = source.getHeight();
            int cropWidth = width;
            int cropHeight = height;
            float x = extras.getFloat(UCrop.EXTRA_RATIO_X, 0);
            float y = extras.getFloat(UCrop.EXTRA_RATIO_Y, 0);
            if (x > 0 && y > 0) {
                // the wider side is cut down to the ratio
                if (width * y > height * x) {
                    cropWidth = Math.round(height * x / y);
                } else {
                    cropHeight = Math.round(width * y / x);
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                    cropWidth, cropHeight);
            try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output)) {
                if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG,
                        extras.getInt(UCrop.EXTRA_QUALITY, 90), out)) {
                    return null;
                }
            }
            return output;
        } catch (Exception e) {
            Log.e("UCropActivity", "crop failed", e);
            return null;
        }
    }
}
