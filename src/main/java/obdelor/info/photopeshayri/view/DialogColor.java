/*
 * Colour picker dialog that loads its colours from a resource array and shows each as a swatch in
 * a five-column grid. The tapped colour goes to the subclass's update before the dialog closes.
 * The click listener and the adapter share the colour array, so it is loaded before either is
 * attached. The close button dismisses without calling update.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import obdelor.info.photopeshayri.R;

public abstract class DialogColor extends AppCompatDialog {

    private GridView mGridView;
    private int  mSelectedColor;

    public DialogColor(Context context) {
        super(context);
        init();
    }

    public DialogColor(Context context, int theme) {
        super(context, theme);
        init();
    }

    public DialogColor(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public DialogColor setSelectedColor(int color) {
        mSelectedColor = color;
        return this;
    }

    private void init() {
        Window window = getWindow();
        if (window!=null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gridview);

        mColors = getContext().getResources().getIntArray(R.array.font_colors);
        mGridView = (GridView) findViewById(R.id.dialog_grid);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView parent, View view, int position, long id) {
                // The position indexes the array directly, so update receives the colour value
                // itself rather than its index.
                update(mColors[position]);
                dismiss();
            }
        });

        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });

        mGridView.setAdapter(new ColorAdapter());
        // Five columns with 1-pixel gaps and 3-pixel padding. These values are raw pixels, not dp.
        mGridView.setNumColumns(5);
        mGridView.setHorizontalSpacing(1);
        mGridView.setVerticalSpacing((1));
        mGridView.setPadding(3,3,3,3);
    }

    /**
     * ColorAdapter reads this for its row count and swatch colours, so its order is the order
     * shown in the grid.
     */
    public int[] mColors;
    private class ColorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mColors.length;
        }

        @Override
        public Object getItem(int position) {
            return mColors[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled cell is reused when the grid offers one, and only its colour is changed.
            if(convertView==null) {
                convertView =  LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_font, parent, false);
            }

            ImageView colorView = convertView.findViewById(R.id.imageview);
            colorView.setBackgroundColor(mColors[position]);
            return convertView;
        }
    }

    /**
     * Receives the resource colour of the tapped cell.
     */
    public abstract void update(int color);
}
