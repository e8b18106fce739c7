/*
 * Date picker dialog in which setDate preloads the picker. The OK button reads the year, month and
 * day back from the picker, passes them to the subclass's update and then dismisses. The close
 * button dismisses without calling update.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatDialog;

import obdelor.info.photopeshayri.R;

public abstract class DialogDatePick extends AppCompatDialog {

    private DatePicker mPicker;

    public DialogDatePick(Context context) {
        super(context);
        init();
    }

    public DialogDatePick(Context context, int theme) {
        super(context, theme);
        init();
    }

    public DialogDatePick(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {

        Window window = getWindow();
        if (window!=null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_picker);
        mPicker = findViewById(R.id.date_picker);
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The month comes from DatePicker, which counts from 0, so January arrives as 0.
                update(mPicker.getYear(), mPicker.getMonth(), mPicker.getDayOfMonth());
                dismiss();
            }
        });

    }

    /**
     * Works any time after construction, because init has already found the picker. The month is
     * 0-based here as well, and the call returns this for chaining.
     */
    public DialogDatePick setDate(int year,int month, int day) {
        mPicker.updateDate(year,month,day);
        return this;
    }

    /**
     * Called only from the OK button.
     */
    public abstract void update(int year, int month, int day);
}
