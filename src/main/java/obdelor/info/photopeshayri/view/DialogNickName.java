/*
 * Edits the user's nickname in a borderless dialog, with the field prefilled from PreferenceUtils.
 * On OK, a name of at least two characters is saved back through PreferenceUtils, passed to
 * update, and the dialog closes. A shorter name only reveals the alert view and keeps the dialog
 * open. The close button dismisses without saving.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.utils.PreferenceUtils;

public abstract class DialogNickName extends AppCompatDialog {

    private EditText mEditText;
    private TextView mAlertView;

    public DialogNickName(Context context) {
        super(context);
        init();
    }

    public DialogNickName(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public DialogNickName(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_nickname_edit);
        mEditText = findViewById(R.id.dialog_nickname_edit);
        mAlertView = findViewById(R.id.dialog_nickname_alert);

        findViewById(R.id.dialog_close).setOnClickListener(view -> dismiss());
        findViewById(R.id.dialog_ok).setOnClickListener(view -> {

            String nickName = mEditText.getText().toString();
            // Length counts every char, spaces included, so "A" fails while "A " passes.
            if (nickName.length() < 2) {
                mAlertView.setVisibility(View.VISIBLE);
            } else {

                // The name is saved before update runs, so the subclass can already read the new
                // value from preferences.
                PreferenceUtils.setNickName(getContext(), nickName);

                update(nickName);
                dismiss();
            }
        });

       // This only prefills the field with the stored name; the OK handler reads the field again
       // when tapped.
       mEditText.setText(PreferenceUtils.getNickName(getContext()));
    }

    public abstract void update(String nickName);
}
