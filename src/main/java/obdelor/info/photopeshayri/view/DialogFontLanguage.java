/*
 * Shows a borderless, title-less dialog that lists font language subsets, reports the tapped one
 * to a subclass through update, and then closes. The list is chosen once at construction from
 * FirebaseUtil.LANGUAGE. When that value equals "ko", the list holds two entries, Korean and
 * Latin; otherwise it holds the font_language string array. The click handler uses the length of
 * that same list to turn a row position into a subset value. CustomAdapter only draws mSubsets as
 * text rows.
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
import obdelor.info.photopeshayri.font.FontConst;
import obdelor.info.photopeshayri.utils.FirebaseUtil;

public abstract class DialogFontLanguage extends AppCompatDialog {

    /**
     * Holds the row labels shown in the list. Its length also decides how the click handler maps a
     * tapped position to a subset.
     */
    private String[] mSubsets;

    protected DialogFontLanguage(Context context) {
        super(context);
        init();
    }

    public DialogFontLanguage(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public DialogFontLanguage(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            // Colour 0 is fully transparent ARGB, so only the layout's own background shows around
            // the dialog content.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_fontlanguage);

        if (FirebaseUtil.LANGUAGE.equals("ko")) {
            mSubsets = new String[2];
            mSubsets[0] = getContext().getResources().getString(R.string.font_language_korean);
            mSubsets[1] = getContext().getResources().getString(R.string.font_language_latin);
        } else {
            mSubsets = getContext().getResources().getStringArray(R.array.font_language);
        }

        ListView listView = findViewById(R.id.dialog_listview);
        if (listView != null) {
            listView.setOnItemClickListener((adapterView, view, i, l) -> {
                // Any list whose length is not two passes the position plus one, so the first row
                // (position 0) sends 1.
                if (mSubsets.length != 2) {
                    update(i + 1);
                } else {
                    // Korean-locale list: Korean and Latin subsets
                    if (i == 0) {
                        update(FontConst.SUBSET_KOREAN);
                    } else {
                        update(FontConst.SUBSET_LATIN);
                    }
                }

                // The dialog closes right after the choice is reported, whichever branch ran.
                dismiss();
            });
            listView.setAdapter(new CustomAdapter(mSubsets));
        }
    }

    /**
     * Receives the subset value picked by the user.
     */
    public abstract void update(int subset);

    static class CustomAdapter extends BaseAdapter {

        String[] mItems;

        CustomAdapter(String[] dataArr) {
            mItems = dataArr;
        }

        @Override
        public int getCount() {
            // A null array gives an empty list instead of failing on length.
            if (mItems == null) {
                return 0;
            } else {
                return mItems.length;
            }
        }

        @Override
        public Integer getItem(int i) {
            // Items are never looked up through the adapter, because the click handler works from
            // the position alone.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                // A row is inflated only when ListView offers no recycled view; a reused row just
                // gets new text below.
                convertView = LayoutInflater.from(viewGroup
                        .getContext())
                        .inflate(R.layout.item_dialog_font_lang,
                                viewGroup, false);
            }

            TextView textView = convertView.findViewById(R.id.textview);

            textView.setText(mItems[i]);

            return convertView;
        }
    }
}
