/*
 * Lists eight date and time display styles, each drawn as a live DayTimeView preview, and reports
 * the tapped style number to update before closing. setData must be called to give the list its
 * adapter; until then the list is empty. StyleAdapter keeps one DateData built from the font key
 * and value array, and it rewrites that object's style and size for every row it renders.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.data.DateData;
import obdelor.info.photopeshayri.ui.daytimeview.DayTimeView;

public abstract class DialogTimeStyle extends AppCompatDialog {

    private ListView mListView;

    protected DialogTimeStyle(Context context) {
        super(context);
        init();
    }

    public DialogTimeStyle(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public DialogTimeStyle(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_listview);
        mListView = findViewById(R.id.dialog_listview);
        // The tapped position is the style number, matching the style set on that row in getView.
        mListView.setOnItemClickListener((adapterView, view, i, l) -> {
            update(i);
            dismiss();
        });

        findViewById(R.id.dialog_close).setOnClickListener(view -> dismiss());
    }

    /**
     * Builds a new adapter on each call and returns the dialog for chaining, as in setData(key,
     * values).show().
     */
    public DialogTimeStyle setData(int fontKey, int[] value) {
        mListView.setAdapter(new StyleAdapter(fontKey, value));

        return this;
    }

    private class StyleAdapter extends BaseAdapter {

        /**
         * One model is shared by all rows, and only its style and size change between rows.
         */
        DateData mData;

        public StyleAdapter(int fontKey, int[] value) {
            mData = new DateData();
            // Colour, font key and values are set once, and every row preview uses them.
            mData.setColor(ContextCompat.getColor(getContext(), R.color.primary_dark_text));

            mData.setFontkey(fontKey);
            mData.getValue().setArray(value);
        }

        @Override
        public int getCount()
        {
            // Eight rows, at positions 0 to 7, and each position is used directly as a style
            // index.
            return 8;
        }

        @Override
        public Integer getItem(int position)
        {
            return null;
        }
        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_time_style,
                                parent, false);
            }

            DayTimeView dayTimeView = convertView.findViewById(R.id.item_daytimeview);

            int size;
            // Rows 0, 1 and 7 preview at size 36 and the rest at 20, so position 3 gets 20.
            if (position == 0 || position == 1 || position == 7) {
                size = 36;
            } else {
                size = 20;
            }

            // Style and size on the shared DateData are overwritten just before it is handed to
            // this row's view.
            mData.setStyle(position);
            mData.setSize(size);
            dayTimeView.setDayTime(mData);

            return convertView;
        }
    }

    public abstract void update(int pos);
}
