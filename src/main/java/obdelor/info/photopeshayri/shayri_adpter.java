/*
 * Turns a string array into list rows. Each position maps straight to its array entry, and
 * getItemId returns the position itself. getView inflates item_shayri only when no recycled row is
 * offered, then puts the entry's text on the row.
 */
package obdelor.info.photopeshayri;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the shayari picker, one line each, in the order of the given array.
 */
public class shayri_adpter extends BaseAdapter {

    private final Context mContext;
    private final String[] mItems;

    public shayri_adpter(Context context, String[] items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its view and gets only new text, so item_shayri's root must be a
        // TextView or the cast below throws.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shayri, parent, false);
        }
        ((TextView) convertView).setText(mItems[position]);
        return convertView;
    }
}
