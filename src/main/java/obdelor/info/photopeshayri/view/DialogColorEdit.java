/*
 * Dialog offering a fixed list of three style options, each row showing a heading and a subtitle
 * from string resources. Tapping a row passes its position (0, 1 or 2) to the subclass's update
 * and then dismisses. The close button dismisses without calling update. The row count and texts
 * are hard-coded in the adapter, so adding an option means changing both getCount and getView.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import obdelor.info.photopeshayri.R;

public abstract class DialogColorEdit extends AppCompatDialog {

    private ListView mListView;
    /**
     * This constructor is protected, unlike the other two, so only subclasses and classes in this
     * package can call it.
     */
    protected DialogColorEdit(Context context) {
        super(context);
        init();
    }

    public DialogColorEdit(Context context, int theme) {
        super(context, theme);
        init();
    }

    public DialogColorEdit(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {

        Window window = getWindow();
        if (window!=null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_listview);

        mListView = findViewById(R.id.dialog_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView parent, View view, int position, long id) {
                // The position equals the option index used in getView, so 0 means the first ratio
                // and subtitle pair.
                update(position);
                dismiss();
            }
        });

        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });

        mListView.setAdapter(new SizeAdapter());

    }

    private class  SizeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Must stay in step with the branches in getView.
            return 3;
        }

        @Override
        public Integer getItem(int position) {
            // Rows carry no data object. getItem returns null, so callers should use the position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null) {
                convertView =  LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_photo_edit, parent, false);
            }

            TextView textView1 = convertView.findViewById(R.id.textview1);
            TextView textView2 = convertView.findViewById(R.id.textview2);

            // Any position past 1 falls into the last branch, so with three rows position 2 shows
            // the third pair.
            if(position==0) {
                textView1.setText(R.string.color_edit_dialog_item_ratio1);
                textView2.setText(R.string.color_edit_dialog_item_sub1);
            } else if(position==1) {
                textView1.setText(R.string.color_edit_dialog_item_ratio2);
                textView2.setText(R.string.color_edit_dialog_item_sub2);
            } else {
                textView1.setText(R.string.color_edit_dialog_item_ratio3);
                textView2.setText(R.string.color_edit_dialog_item_sub3);
            }

            return convertView;
        }

    }

    /**
     * styleType is the tapped row's position, from 0 to 2.
     */
    public abstract void update(int styleType);
}
