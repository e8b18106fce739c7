/*
 * Wraps a TimePicker in a borderless dialog. setTime seeds the picker, and OK reads the hour and
 * minute back and hands them to update before closing. Both directions branch on the API level,
 * using getHour and setHour from Android 6.0 (API 23) and the older current-hour methods below
 * that.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatDialog;

import obdelor.info.photopeshayri.R;

public abstract class DialogTimePick extends AppCompatDialog {

    private TimePicker mPicker;

    public DialogTimePick(Context context) {
        super(context);
        init();
    }

    public DialogTimePick(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public DialogTimePick(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_time_picker);
        mPicker = findViewById(R.id.time_picker);

        // Closing through this button leaves update uncalled.
        findViewById(R.id.dialog_close).setOnClickListener(view -> dismiss());
        findViewById(R.id.dialog_ok).setOnClickListener(view -> {
            int hour;
            int min;

            // getHour and getMinute exist only from API 23; older devices use getCurrentHour and
            // getCurrentMinute, whose Integer results unbox here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hour = mPicker.getHour();
                min = mPicker.getMinute();
            } else {
                hour = mPicker.getCurrentHour();
                min = mPicker.getCurrentMinute();
            }

            // The hour uses the picker's 0 to 23 scale regardless of display mode, so 3 PM arrives
            // as 15.
            update(hour, min);
            dismiss();
        });
    }

    /**
     * Returns the dialog so calls can be chained, as in setTime(9, 30).show(). It works any time
     * after construction, because init has already found the picker.
     */
    public DialogTimePick setTime(int hour, int min) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPicker.setHour(hour);
            mPicker.setMinute(min);
        } else {
            mPicker.setCurrentHour(hour);
            mPicker.setCurrentMinute(min);
        }

        return this;
    }

    public abstract void update(int hour, int min);
}
