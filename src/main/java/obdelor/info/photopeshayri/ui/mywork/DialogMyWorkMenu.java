/*
 * Abstract dialog that shows a three-action menu (edit, share, delete) with a transparent
 * background and no title bar. Every constructor calls init, which wires each row to its abstract
 * callback and then dismisses the dialog, so a subclass only supplies OnEdit, OnShare and
 * OnDelete.
 */
package obdelor.info.photopeshayri.ui.mywork;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import obdelor.info.photopeshayri.R;

public abstract class DialogMyWorkMenu extends AppCompatDialog {
    protected DialogMyWorkMenu(Context context) {
        super(context);

        init();
    }

    public DialogMyWorkMenu(Context context, int theme) {
        super(context, theme);

        init();
    }

    public DialogMyWorkMenu(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        init();
    }

    /**
     * Runs from every constructor, so the layout and listeners are in place before show is called.
     */
    private void init() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Window features must be requested before setContentView adds content, which fixes the
        // order of these two lines.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  // 타이틀바 제거
        setContentView(R.layout.dialog_myworkmenu);

        findViewById(R.id.edit_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // A view holds a single click listener, so this one replaces the dismiss-only listener set
        // above on edit_ll.
        findViewById(R.id.edit_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it sees the dialog still showing.
                OnEdit();
                dismiss();
            }
        });
        findViewById(R.id.share_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnShare();
                dismiss();
            }
        });
        findViewById(R.id.delete_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnDelete();
                dismiss();
            }
        });
    }

    public abstract void OnEdit();

    public abstract void OnShare();

    public abstract void OnDelete();
}
