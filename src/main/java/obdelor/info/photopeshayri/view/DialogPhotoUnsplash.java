/*
 * Presents four ratio choices in a borderless list dialog and passes the tapped position to update
 * before closing. It uses the same row layout and the same first three string pairs as the photo
 * edit dialog, plus a fourth pair. The close button dismisses without a result. SizeAdapter builds
 * each row from its position alone.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import obdelor.info.photopeshayri.R;

public abstract class DialogPhotoUnsplash extends AppCompatDialog {

    private ListView mListView;

    protected DialogPhotoUnsplash(Context context) {
        super(context);
        init();
    }

    public DialogPhotoUnsplash(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public DialogPhotoUnsplash(Context context, boolean cancelable, OnCancelListener cancelListener) {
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
        // The position, 0 to 3, is sent as is and matches the row order drawn in getView.
        mListView.setOnItemClickListener((adapterView, view, i, l) -> {
            update(i);
            dismiss();
        });

        // Dismissing through this button skips update, so the subclass gets no value.
        findViewById(R.id.dialog_close).setOnClickListener(view -> dismiss());

        SizeAdapter adapter = new SizeAdapter();
        mListView.setAdapter(adapter);
    }

    private class SizeAdapter extends BaseAdapter {

        @Override
        public int getCount()
        {
            // Four rows. Any position above 2 takes the fourth string pair, so a new row needs a
            // new branch as well.
            return 4;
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
                // Inflates with the dialog's context only when no recycled row is available; a
                // reused row is relabelled below.
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_dialog_photo_edit,
                                parent, false);
            }

            TextView textView1 = convertView.findViewById(R.id.textview1);
            TextView textView2 = convertView.findViewById(R.id.textview2);

            // Positions 0 to 2 reuse the ratio strings shared with the photo edit menu, and
            // position 3 uses the fourth pair.
            if (position == 0) {
                textView1.setText(R.string.photo_edit_dialog_item_ratio1);
                textView2.setText(R.string.photo_edit_dialog_item_sub1);
            } else if (position == 1) {
                textView1.setText(R.string.photo_edit_dialog_item_ratio2);
                textView2.setText(R.string.photo_edit_dialog_item_sub2);
            } else if (position == 2) {
                textView1.setText(R.string.photo_edit_dialog_item_ratio3);
                textView2.setText(R.string.photo_edit_dialog_item_sub3);
            } else {
                textView1.setText(R.string.photo_edit_dialog_item_ratio4);
                textView2.setText(R.string.photo_edit_dialog_item_sub4);
            }

            return convertView;
        }
    }

    /**
     * Receives the tapped position, 0 to 3.
     */
    public abstract void update(int pos);
}
