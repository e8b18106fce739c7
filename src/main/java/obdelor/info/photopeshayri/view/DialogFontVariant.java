/*
 * Lets the user pick one variant of a font and hands a rebuilt font key back through update.
 * setFontData splits an incoming key into subset, variant and font index, fetches that font's
 * FontData, and fills the list with one ItemVariant row per variant the font offers. Tapping a row
 * only moves the selection in mVariant and redraws the list. The confirm button combines the saved
 * subset, the font's category, the chosen variant and the font index into a new key. setFontData
 * has to run before the confirm button is pressed, since mFontData is only assigned there.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.font.FontData;
import obdelor.info.photopeshayri.font.FontKey;
import obdelor.info.photopeshayri.font.FontProvider;
import obdelor.info.photopeshayri.ui.edit.ItemVariant;
import obdelor.info.photopeshayri.utils.FolderProvider;
import obdelor.info.photopeshayri.utils.LogUtils;

public abstract class DialogFontVariant extends AppCompatDialog {

    /**
     * Obtained as a singleton built from the folder provider, and used to look up FontData by font
     * index.
     */
    private FontProvider mFontProvider;
    private ListView mListView;
    private CustomAdapter mAdapter;
    private FontData mFontData;

    /**
     * Holds the currently selected variant. It starts from the key given to setFontData and
     * changes each time a row is tapped.
     */
    private int mVariant;
    /**
     * Holds the subset taken from the incoming key, which goes back unchanged in the confirmed
     * key.
     */
    private int mSubset;

    protected DialogFontVariant(Context context) {
        super(context);
        init();
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_variant);
        mFontProvider = FontProvider.getInstance(FolderProvider.getInstance(getContext()));
        mListView = findViewById(R.id.dialog_listview);

        ImageButton imageButton = findViewById(R.id.dialog_close);
        if (imageButton != null) {
            imageButton.setOnClickListener(view -> dismiss());
        }

        Button button = findViewById(R.id.dialog_color_btn);
        if (button != null) {
            button.setOnClickListener(view -> {
                // Subset and index come from the original key, the category comes from the loaded
                // FontData, and the variant comes from the current selection.
                update(FontKey.createFontKey(mSubset,
                        mFontData.getCategory(), mVariant, mFontData.getIndex()));

                dismiss();
            });
        }

        LogUtils.d("");
    }

    public void setFontData(int key) {
        LogUtils.d("");

        // Does nothing when the layout has no list view.
        if (mListView != null) {
            String[] dataArr = getContext().getResources().getStringArray(R.array.font_variant);

            // For example, a key whose variant part names the font's second variant makes that row
            // start checked.
            mVariant = FontKey.getVariant(key);
            mSubset = FontKey.getSubset(key);
            mFontData = mFontProvider.getFontData(FontKey.getIndex(key));

            // The adapter is built with the current variant preselected. Its row callback updates
            // both the dialog's mVariant and the adapter's highlighted variant.
            mAdapter = new CustomAdapter(dataArr, mFontData.getVariants(),
                    mFontData, mVariant,
                    itemVariant -> {
                        mVariant = itemVariant;

                        // Rows are redrawn only when the selection actually changed, so tapping
                        // the row that is already checked causes no refresh.
                        if (mAdapter.mSelectedVariant != mVariant) {
                            mAdapter.mSelectedVariant = mVariant;
                            mAdapter.notifyDataSetChanged();
                        }
                    });
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Receives the rebuilt font key when the user confirms.
     */
    public abstract void update(int key);

    static class CustomAdapter extends BaseAdapter {

        String[] mTexts;
        int[] mVariants;
        FontData mFontData;
        /**
         * Holds a variant value, not a row position, and the row showing that variant is drawn
         * checked.
         */
        int mSelectedVariant;
        ItemVariant.OnClickListener mListener;
        CustomAdapter(String[] textArr, int[] variantArr, FontData fontData , int selectedVariant, ItemVariant.OnClickListener listener) {
            mTexts = textArr;
            mVariants = variantArr;
            mFontData = fontData;
            mSelectedVariant = selectedVariant;
            mListener = listener;
        }

        @Override
        public int getCount() {
            // The row count follows the font's variant array, and a null array shows an empty
            // list.
            if (mVariants == null) {
                return 0;
            } else {
                return mVariants.length;
            }
        }

        @Override
        public Integer getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                // Rows are created in code as ItemVariant, so a view recycled from this adapter
                // passes the cast below.
                convertView = new ItemVariant(viewGroup.getContext());
            }

            ItemVariant itemVariant = (ItemVariant) convertView;
            // Font, callback and checked state are bound again on every call, because a recycled
            // row may still hold another row's values.
            itemVariant.setFont(mFontData, mVariants[i]);
            itemVariant.setCallBack(mListener);

            if (mSelectedVariant == mVariants[i]) {
                itemVariant.setChecked(true);
            } else {
                itemVariant.setChecked(false);
            }

            return convertView;
        }
    }
}
