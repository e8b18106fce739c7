/*
 * Provides an abstract comment-action popup: a dialog whose list rows are labelled delete, block
 * and report by position. The tapped position is handed to the subclass's update, and then the
 * dialog closes. Every constructor runs init to build the window and list, but setItemCount must
 * be called afterwards to attach an adapter; until then the list has no rows.
 */
package obdelor.info.photopeshayri.ui.post;

import android.content.Context;
import android.content.DialogInterface;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import obdelor.info.photopeshayri.R;

public abstract class DialogCommentMore extends AppCompatDialog {

    private ListView mListView;

    protected DialogCommentMore(Context context) {
        super(context);
        init();
    }

    public DialogCommentMore(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public DialogCommentMore(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Makes the window background transparent so only the layout's own drawing shows.
     * FEATURE_NO_TITLE is requested before setContentView because Android rejects window features
     * once content has been added.
     */
    private void init() {
        Window window = getWindow();
        if(window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_listview);

        mListView = findViewById(R.id.dialog_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // update receives the raw row position, so 0 means delete, 1 block and 2 or more
                // report, matching getView's labels; dismiss runs after it in every case.
                update(position);
                dismiss();
            }
        });
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              dismiss();
            }
        });
    }

    /**
     * Sets how many menu rows the list shows.
     */
    public void setItemCount(int count) {
        // Each call replaces any earlier adapter; a count of 2 shows only delete and block, and
        // any row past index 2 repeats the report label.
        mListView.setAdapter(new SizeAdapter(count));
    }

    public abstract void update(int position);

    private class SizeAdapter extends BaseAdapter {
        /**
         * The default of 3 is always overwritten by the constructor argument.
         */
        int mItemCount = 3;

        SizeAdapter(int cnt) {
            mItemCount = cnt;
        }
        @Override
        public int getCount() {
            return mItemCount;
        }

        /**
         * Rows carry no data: getItem returns null and getItemId returns 0, because clicks are
         * resolved by position alone.
         */
        @Nullable
        @Override
        public Integer getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup viewGroup) {
            View view;
            // Recycled views are reused as they are, and both texts are set again for every index,
            // so no stale label remains.
            if(convertView == null) {
                 view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_photo_edit, viewGroup, false);
            } else {
                view = convertView;
            }

            TextView titleText = view.findViewById(R.id.textview1);
            TextView subText = view.findViewById(R.id.textview2);

            if(index == 0) {
                titleText.setText(R.string.comment_more_delete);
                subText.setText(R.string.comment_more_delete_sub);
            } else if(index == 1){
                titleText.setText(R.string.comment_more_block);
                subText.setText(R.string.comment_more_block_sub);
            }  else {
                titleText.setText(R.string.comment_more_report);
                subText.setText(R.string.comment_more_report_sub);
            }
            return view;
        }
    }
}
