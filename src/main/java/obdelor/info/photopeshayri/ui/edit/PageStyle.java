/*
 * Shows up to three style previews, each an EditImageView, with a check mark under each. setStyles
 * draws each preview with its style and stores the style id in the view's tag. A click reads that
 * tag and reports the style through pickStyle to the listener's onSelected. setBitmap and
 * setTextBitmap push the same photo and rendered text into every preview, so a style choice can be
 * previewed on the real content. The listener is set only through setStyles.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import obdelor.info.photopeshayri.R;

public class PageStyle extends LinearLayout {
    public static final int COLUMN_COUNT = 3;

    public PageStyle(Context context) {
        super(context);
        init();
    }

    public PageStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private List<EditImageView> mButtons;
    private List<ImageView> mCheckedViews;
    private OnStyleSelectedListener mListener;

    private void init() {
        inflate(getContext(), R.layout.item_edit_detail_style, this);
        setOrientation(VERTICAL);

        // The two lists are parallel: slot i pairs button i with check mark i.
        mButtons = new ArrayList<>(COLUMN_COUNT);
        mButtons.add((EditImageView) findViewById(R.id.styleview1));
        mButtons.add((EditImageView) findViewById(R.id.styleview2));
        mButtons.add((EditImageView) findViewById(R.id.styleview3));


        mCheckedViews = new ArrayList<>(COLUMN_COUNT);
        mCheckedViews.add((ImageView) findViewById(R.id.checkview1));
        mCheckedViews.add((ImageView) findViewById(R.id.checkview2));
        mCheckedViews.add((ImageView) findViewById(R.id.checkview3));

        // The three listeners are identical and act only on the view's tag. A click before
        // setStyles passes a null tag, which pickStyle ignores.
        mButtons.get(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickStyle(v.getTag());
            }
        });

        mButtons.get(1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickStyle(v.getTag());
            }
        });

        mButtons.get(2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickStyle(v.getTag());
            }
        });
    }

    /**
     * styles can be any length, but only the first COLUMN_COUNT are shown. color and blur are
     * passed to every preview.
     */
    public void setStyles(int[] styles, int select, int color, boolean blur, OnStyleSelectedListener cb) {
        mListener = cb;

        // For example, 5 styles show 3, and 2 styles show 2 with the third slot left hidden.
        final int styleCount = styles.length < COLUMN_COUNT ? styles.length : COLUMN_COUNT;

        // All slots are reset to hidden, so slots beyond styleCount stay hidden when the view is
        // reused with fewer styles.
        for (View view : mButtons) {
            view.setVisibility(INVISIBLE);
        }

        for (ImageView view : mCheckedViews) {
            view.setVisibility(INVISIBLE);
        }

        for (int i = 0; i < styleCount; i++) {
            mButtons.get(i).setSampleView(true);
            mButtons.get(i).setStyle(styles[i], color, blur);
            mButtons.get(i).setStyleAlpha(EditConfig.GetStyleAlpha(styles[i]));
            // The style id is autoboxed into the tag. The check loop below and pickStyle both read
            // it back.
            mButtons.get(i).setTag(styles[i]);
            mButtons.get(i).setVisibility(VISIBLE);
        }

        for (int i = 0; i < styleCount; i++) {
            // This unboxes the tag set just above. If select matches none of the shown styles, no
            // check mark is visible.
            if (select == (Integer) mButtons.get(i).getTag()) {
                mCheckedViews.get(i).setVisibility(VISIBLE);
            } else {
                mCheckedViews.get(i).setVisibility(INVISIBLE);
            }
        }
    }

    public void pickStyle(Object tag) {
        // Tags that are not Integer, including null, are ignored.
        if (tag instanceof Integer) {
            int style = (Integer) tag;
            if (mListener != null) {
                mListener.onSelected(style);
            }
        }
    }

    /**
     * Every preview gets the same bitmaps, including hidden ones.
     */
    public void setBitmap(Bitmap image, Bitmap imageBlur) {
        for (EditImageView view : mButtons) {
            view.setImageBitmap(image, imageBlur);
        }
    }

    public void setTextBitmap(Bitmap textBitmap, int canvasSize) {
        for (EditImageView view : mButtons) {
            view.setText(textBitmap, canvasSize);
        }
    }

    /**
     * Of these callbacks, only onSelected is called in this class.
     */
    public interface OnStyleSelectedListener {
        void onChangeAlpha(int alpha);

        void onSelected(int style);

        void onViewAll();
    }
}
