/*
 * Dialog that lists font categories read from a string-array resource. Tapping one passes its
 * index in that array to the subclass's update and then dismisses. The list view is looked up in
 * the inflated layout; if it is missing, the dialog still shows but nothing is wired.
 * CustomAdapter simply maps each position to the matching string.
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

public abstract class DialogFontCategory extends AppCompatDialog {

    protected DialogFontCategory(Context context) {
        super(context);
        init();
    }

    public DialogFontCategory(Context context, int theme) {
        super(context, theme);
        init();
    }

    public DialogFontCategory(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {

        Window window = getWindow();
        if (window!=null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_fontlanguage);

        String[] categoryArr = getContext().getResources().getStringArray(R.array.font_category);
        ListView listView = findViewById(R.id.dialog_listview);
        // Without the list view, no listener or adapter is set, and update can never be called.
        if(listView!=null){

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView parent, View view, int position, long id) {
                    update(position);
                    dismiss();
                }
            });

            listView.setAdapter(new CustomAdapter(categoryArr));
        }
    }

    /**
     * Static, so it holds no link to the dialog. For that reason it inflates rows with the parent
     * view's context instead of the dialog's.
     */
    static class CustomAdapter extends BaseAdapter{

        String[] items;

        CustomAdapter(String[] items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null array produces an empty list rather than an error.
            if(items==null) {
                return 0;
            } else {
                return items.length;
            }
        }

        @Override
        public Integer getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A row is inflated only when no recycled row is offered; a reused row just gets new
            // text.
            if(convertView==null) {
                convertView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_font_lang, parent, false);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.textview);
            textView.setText(items[position]);
            return convertView;
        }

    }

    /**
     * category is the position of the tapped entry in the font_category array.
     */
    public abstract void update(int category);

}
