/*
 * Dialog with a close button and three alignment buttons, where subclasses implement update to
 * receive the choice. Each constructor runs init, which styles the window, inflates the layout and
 * wires the buttons. Any alignment click goes through onAlign, which maps the clicked view's id to
 * 0 (left), 1 (center) or 2 (right). onAlign then calls update with that value and dismisses.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import obdelor.info.photopeshayri.R;

public abstract class DialogAlign extends AppCompatDialog {

    public DialogAlign(Context context) {
        super(context);
        init();
    }

    public DialogAlign(Context context, int theme) {
        super(context, theme);
        init();
    }

    public DialogAlign(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {

        Window window = getWindow();
        if (window!=null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Window features must be requested before content is added, which is why this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_align);

        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.dialog_align_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onAlign(v.getId());
            }
        });
        findViewById(R.id.dialog_align_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onAlign(v.getId());
            }
        });
        findViewById(R.id.dialog_align_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onAlign(v.getId());
            }
        });

    }

    private void onAlign(int id) {
        // An id that matches none of the three buttons keeps -1. In that case update is skipped,
        // but the dialog still closes.
        int align = -1;
        if (id == R.id.dialog_align_left) {
            align = 0;
        } else if (id == R.id.dialog_align_center) {
            align = 1;
        } else if (id == R.id.dialog_align_right) {
            align = 2;
        }

        if(align>=0) {
            update(align);
        }
        dismiss();
    }

    /**
     * Called from an alignment click, before the dialog dismisses.
     */
    public abstract void update(int align);
}
