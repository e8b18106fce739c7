/*
 * Reusable message dialog with an optional title, two subtitle lines and two buttons, all hidden
 * after construction. Callers reveal only the parts they need through setters. Each setter sets
 * the text, makes that part visible and returns the dialog for chaining. Either button dismisses
 * the dialog and then runs the listener stored for it, if there is one. The close button only
 * dismisses.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import obdelor.info.photopeshayri.R;

public class DialogBase extends AppCompatDialog {

    protected TextView mTitle;
    protected TextView mSub1;
    protected TextView mSub2;

    protected Button mColorBtn;
    protected Button mNormalBtn;
    protected LinearLayout mColorBtnFrame;
    protected LinearLayout mNormalBtnFrame;

    public DialogBase(Context context) {
        super(context);
        init();
    }

    public DialogBase(Context context, int theme) {
        super(context, theme);
        init();
    }

    public DialogBase(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        Window window = getWindow();
        if (window!=null) {
            // A transparent window background means only what the inflated layout draws is
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // This must come before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base);
        // setupView must assign every view field before the lines below use them. It runs during
        // construction, so an overriding subclass cannot yet rely on its own field initializers.
        setupView();

        // Every optional part starts as GONE, so any part never set takes up no space.
        mNormalBtnFrame.setVisibility(View.GONE);
        mColorBtnFrame.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);
        mSub1.setVisibility(View.GONE);
        mSub2.setVisibility(View.GONE);
    }

    public void setupView() {

        mTitle = findViewById(R.id.dialog_title);
        mSub1 = findViewById(R.id.dialog_sub1);
        mSub2 = findViewById(R.id.dialog_sub2);
        mColorBtn = findViewById(R.id.dialog_color_btn);
        mNormalBtn = findViewById(R.id.dialog_btn);
        mColorBtnFrame = findViewById(R.id.dialog_color_btn_frame);
        mNormalBtnFrame = findViewById(R.id.dialog_btn_frame);

        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.dialog_color_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The dialog is dismissed first and the listener notified second. A null listener
                // means the click only closes the dialog.
                dismiss();
                if(mColorBtnListener!=null) {
                    mColorBtnListener.onClick();
                }
            }
        });

        findViewById(R.id.dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
                if(mNormalBtnListener!=null) {
                    mNormalBtnListener.onClick();
                }
            }
        });

    }



    /**
     * The setters may be called in any order after construction, and each call replaces that
     * part's earlier text.
     */
    public DialogBase setBaseTitle(int resId) {
        mTitle.setText(resId);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogBase setBaseTitle(String str) {
        mTitle.setText(str);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogBase setSub1(int resId) {
        mSub1.setText(resId);
        mSub1.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogBase setSub1(String str) {
        mSub1.setText(str);
        mSub1.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogBase setSub2(int resId) {
        mSub2.setText(resId);
        mSub2.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Null until setColorBtn is called. A null listener passed there is also stored, which leaves
     * a button that only closes the dialog.
     */
    private OnListener mColorBtnListener;
    public DialogBase setColorBtn(int resId, OnListener listener) {
        mColorBtn.setText(resId);
        mColorBtnFrame.setVisibility(View.VISIBLE);
        this.mColorBtnListener = listener;
        return this;
    }

    private OnListener mNormalBtnListener;
    public DialogBase setNormalBtn(int resId, OnListener listener) {
        mNormalBtn.setText(resId);
        mNormalBtnFrame.setVisibility(View.VISIBLE);
        this.mNormalBtnListener = listener;
        return this;
    }

    public interface OnListener {
        void onClick();
    }

}
