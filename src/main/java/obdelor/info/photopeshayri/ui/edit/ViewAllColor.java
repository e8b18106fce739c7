/*
 * Shows every color in the font_colors resource as a full-screen grid. Tapping a cell reports that
 * color, and the close button reports onClose, both through the optional listener. setCheckedColor
 * records the current color, which the adapter reads to draw a check mark, and scrolls the grid
 * toward it.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import obdelor.info.photopeshayri.R;

public class ViewAllColor extends LinearLayout {

    public ViewAllColor(Context context) {
        super(context);
        init();
    }

    public ViewAllColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewAllColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private GridView mGridView;
    public int[] mColors;
    public int mSelectedColor;
    private OnColorAllListener mListener;

    private void init() {
        inflate(getContext(), R.layout.view_viewall_frame, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.backgroung_white);

        // The array is loaded once. A grid position equals the index in this array, and both the
        // click handler and the adapter rely on that.
        mColors = getResources().getIntArray(R.array.font_colors);
        mGridView = (GridView) findViewById(R.id.viewall_gridview);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onSelectedColor(mColors[position]);
                }
            }
        });

        findViewById(R.id.viewall_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });

        mGridView.setAdapter(new ColorAdapter());
    }

    /**
     * This is a linear search, so with duplicate colors the scroll goes to the first match. If
     * nothing matches, i ends at mColors.length.
     */
    public void setCheckedColor(int color) {
        mSelectedColor = color;
        int i = 0;
        for (; i < mColors.length; i++) {
            if (mSelectedColor == mColors[i])
                break;
        }
        // This only moves the selection. The check marks come from getView reading mSelectedColor.
        mGridView.setSelection(i);
    }

    public void setListener(OnColorAllListener listener) {
        mListener = listener;
    }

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
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, which is why the check mark's visibility is set in both
            // branches below. Otherwise a reused cell could keep the previous cell's check mark.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_colorall, parent, false);
            }

            ImageView check = (ImageView) convertView.findViewById(R.id.colorall_check);
            ImageView color = (ImageView) convertView.findViewById(R.id.colorall_imageview);

            color.setBackgroundColor(mColors[position]);
            // Colors are compared by int value, so every cell holding the selected color shows a
            // check mark.
            if (mSelectedColor == mColors[position]) {
                check.setVisibility(VISIBLE);
            } else {
                check.setVisibility(GONE);
            }

            return convertView;
        }
    }

    public interface OnColorAllListener {
        public void onClose();

        public void onSelectedColor(int color);
    }
}
