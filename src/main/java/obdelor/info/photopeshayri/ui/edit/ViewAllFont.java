/*
 * Shows a three-column grid of the fonts for one language subset and lets the user narrow it by
 * category. setSubset asks FontProvider for that subset's fonts, builds a fresh FontAllAdapter and
 * resets the category filter to show everything. setCategory then re-filters that same adapter by
 * category number. Tapping a cell rebuilds a font key from the current subset and the font's
 * fields and passes it to the FontViewListener, and the close button calls onClose. The language
 * and category dialogs feed the user's choice back into setSubset and setCategory.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.font.FontData;
import obdelor.info.photopeshayri.font.FontKey;
import obdelor.info.photopeshayri.font.FontProvider;
import obdelor.info.photopeshayri.utils.FolderProvider;
import obdelor.info.photopeshayri.view.DialogFontCategory;
import obdelor.info.photopeshayri.view.DialogFontLanguage;

public class ViewAllFont extends LinearLayout {
    FontViewListener mListener;
    GridView mGridView;
    FontAllAdapter mAdapter;
    TextView mLanguageText;
    LinearLayout mLanguageLayout;
    TextView mCategoryText;
    LinearLayout mCategoryLayout;
    /**
     * Indexed by subset minus one, so subset values start at 1.
     */
    String[] mSubsetStrs;
    /**
     * Indexed directly by category; index 0 is the unfiltered label shown after every setSubset.
     */
    String[] mCategoryStrs;
    FontProvider mFontProvider;
    FolderProvider mFolderProvider;
    /**
     * Read when a new adapter is built, so it must be set before setSubset runs, as setCheckedFont
     * does.
     */
    int mCheckedFontKey;
    /**
     * The item click listener reads this when the cell is tapped to build the selected key.
     */
    int mSelectedSubset;

    public ViewAllFont(Context context) {
        super(context);
        init();
    }

    public ViewAllFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewAllFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflation must come first because every findViewById below looks up views from this
        // layout.
        inflate(getContext(), R.layout.view_viewall_frame, this);

        FirebaseApp.initializeApp(getContext());
        this.setOrientation(VERTICAL);
        this.setBackgroundResource(R.color.backgroung_white);
        mFolderProvider = FolderProvider.getInstance(getContext());
        mFontProvider = FontProvider.getInstance(mFolderProvider);

        mSubsetStrs = getResources().getStringArray(R.array.font_language);
        mCategoryStrs = getResources().getStringArray(R.array.font_category);
        mGridView = (GridView) findViewById(R.id.viewall_gridview);

        mLanguageText = (TextView) findViewById(R.id.viewall_dropdown_text);
        mLanguageLayout = (LinearLayout) findViewById(R.id.viewall_dropdown_layout);
        mLanguageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports the chosen subset through update, which reloads the grid for
                // that subset.
                DialogFontLanguage dialog = new DialogFontLanguage(getContext()) {
                    @Override
                    public void update(int subset) {
                        setSubset(subset);
                    }
                };
                dialog.show();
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
        mLanguageLayout.setVisibility(VISIBLE);

        mCategoryText = (TextView) findViewById(R.id.viewall_dropdown_text2);
        mCategoryLayout = (LinearLayout) findViewById(R.id.viewall_dropdown_layout2);
        mCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFontCategory dialog = new DialogFontCategory(getContext()) {
                    @Override
                    public void update(int category) {
                        setCategory(category);
                    }
                };
                dialog.show();
            }
        });
        mCategoryLayout.setVisibility(VISIBLE);

        mGridView.setNumColumns(3);
        mGridView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.backgroung_white));
    }

    public void setListener(FontViewListener listener) {
        mListener = listener;
    }

    /**
     * Stores the key before switching to its subset so the adapter built in setSubset marks that
     * font as checked.
     */
    public void setCheckedFont(int key) {
        mCheckedFontKey = key;
        setSubset(FontKey.getSubset(mCheckedFontKey));
    }

    /**
     * Replaces the adapter rather than updating it, so any category filter in effect is dropped.
     * For example, subset 1 shows the label mSubsetStrs[0] and the category label
     * mCategoryStrs[0].
     */
    public void setSubset(int subset) {
        mSelectedSubset = subset;

        List<FontData> datas = mFontProvider.getFontDatas(subset);

            mAdapter = new FontAllAdapter(datas, subset, mCheckedFontKey, new ItemFont.OnClickListener() {
        @Override
        public void onClick(FontData data) {
            // Uses mSelectedSubset at click time, not the subset given to the adapter; the two
            // match because each setSubset also builds a new adapter.
            int key = FontKey.createFontKey(mSelectedSubset, data.getCategory(), data.getCovervariant(), data.getIndex());
            mListener.onSelected(key);
        }
    });
        // A null constraint makes the filter publish the full list, so the grid starts unfiltered.
        mAdapter.getFilter().filter(null);
        mGridView.setAdapter(mAdapter);

        mLanguageText.setText(mSubsetStrs[subset - 1]);
        mCategoryText.setText(mCategoryStrs[0]);
    }

    /**
     * Does nothing before the first setSubset, since no adapter exists yet.
     */
    public void setCategory(int category) {
        if (mAdapter != null) {
            // Category 0 means no filter. Any other value is passed as its decimal string and
            // parsed back in performFiltering; for example, 3 becomes "3" and keeps only fonts
            // whose category is 3.
            String constraint = (category == 0) ? null : String.valueOf(category);
            mAdapter.getFilter().filter(constraint);
            mCategoryText.setText(mCategoryStrs[category]);
        }
    }

    /**
     * items holds the full list for the subset, while filteritems is what the grid displays and is
     * replaced by the filter.
     */
    private static class FontAllAdapter extends BaseAdapter implements Filterable {

        List<FontData> items;
        List<FontData> filteritems;
        Filter listFilter;
        ItemFont.OnClickListener mListener;
        int checkFontKey;
        int subset;

        FontAllAdapter(List<FontData> items, int subset, int checkFontKey, ItemFont.OnClickListener listener) {
            if (items != null) {
                this.items = items;
                // A separate copy, so the grid has something to show before the first filter
                // result is published.
                this.filteritems = new ArrayList<FontData>(items);
            }
            this.subset = subset;
            this.mListener = listener;
            this.checkFontKey = checkFontKey;
        }

        @Override
        public int getCount() {
            return filteritems == null ? 0 : filteritems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, and a reused ItemFont is refilled below, so setChecked runs on
            // both branches to clear a stale check.
            if (convertView == null) {
                convertView = new ItemFont(parent.getContext());
            }

            final FontData data = filteritems.get(position);

            ItemFont item = (ItemFont) convertView;

            item.setFont(data, subset);
            item.setCallBack(mListener);
            // A cell is checked when the key rebuilt from the subset and the font's category,
            // cover variant and index equals the key given at construction.
            if (FontKey.createFontKey(subset, data.getCategory(), data.getCovervariant(), data.getIndex()) == checkFontKey) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Created once and then reused, so every filter call on this adapter goes through the
            // same Filter instance.
            if (listFilter == null) {
                listFilter = new ListFilter();
            }
            return listFilter;
        }

        private class ListFilter extends Filter {

            @Override
            public FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                if (prefix == null || prefix.length() == 0) {
                    results.values = items;
                    results.count = items.size();
                } else {
                    int checkCategory = Integer.parseInt(prefix.toString());
                    List<FontData> list = new ArrayList<FontData>();
                    for (FontData item : items) {
                        if (item.getCategory() == checkCategory) {
                            list.add(item);
                        }
                    }
                    results.values = list;
                    results.count = list.size();
                }

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // This runs on the UI thread, so the displayed list is swapped in step with the
                // notify call that follows.
                filteritems = (ArrayList<FontData>) results.values;

                // An empty result invalidates the data set instead of reporting a change.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }

            }
        }
    }
}
