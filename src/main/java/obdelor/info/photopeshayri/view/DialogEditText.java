/*
 * Single-field text dialog whose field starts empty and can be prefilled with setInputText. The OK
 * button passes the field's text to the subclass's update before dismissing. The close button
 * dismisses without calling update.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;

import obdelor.info.photopeshayri.R;

public abstract class DialogEditText extends AppCompatDialog {

    EditText mEditText;
    public DialogEditText(Context context) {
        super(context);
        init();
    }

    public DialogEditText(Context context, int theme) {
        super(context, theme);
        init();
    }

    public DialogEditText(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {

        Window window = getWindow();
        if (window!=null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sign_edit);

        mEditText = findViewById(R.id.dialog_sign_edit);

        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Sends whatever the field currently holds, which may be an empty string.
                update(mEditText.getText().toString());
                dismiss();
            }
        });

        // Clears the field, so a dialog that is given no input text opens empty.
        mEditText.setText(null);
    }

    public DialogEditText setInputText(String text) {
        // Null or empty input leaves the field as it is instead of clearing it.
        if(text!=null && !text.isEmpty()) {
            mEditText.setText(text);
        }
        return this;
    }

    /**
     * Receives the text when OK is pressed. It is never called when the dialog is closed with the
     * close button.
     */
    public abstract void update(String str);
}
