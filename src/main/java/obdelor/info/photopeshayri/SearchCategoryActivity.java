/*
 * Lists search categories in a three-column grid and opens SearchListActivity for either a tapped
 * category or a typed search word. onContentCreate reads the categories from the local Room
 * database on a background thread and prepends two fixed entries. It then posts back to the main
 * thread to attach a CategoryAdapter, unless the activity has been destroyed by then. The action
 * bar's search button and the keyboard's search action share searchWord, which first focuses the
 * field and shows the keyboard and, on the next press, hides it and launches the search.
 * CategoryViewHolder picks each cell's label from FirebaseUtil.LANGUAGE and loads its thumbnail
 * through GlideUtil.
 */
package obdelor.info.photopeshayri;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import obdelor.info.photopeshayri.base.BaseActivity;
import obdelor.info.photopeshayri.base.BaseCallBackHandler;
import obdelor.info.photopeshayri.room.PhotoRoomDatabase;
import obdelor.info.photopeshayri.room.entity.Category;
import obdelor.info.photopeshayri.utils.FirebaseUtil;
import obdelor.info.photopeshayri.utils.GlideUtil;

public class SearchCategoryActivity extends BaseActivity {
    EditText mEditText;
    RecyclerView mRecyclerView;
    CategoryAdapter mAdapter;

    /**
     * Mirrors the text field's focus, kept current by its focus listener; searchWord uses it to
     * choose between opening and submitting the search.
     */
    boolean mEditTextHasFocus = false;
    /**
     * Shared by every grid cell; it turns the tapped view into its adapter position and sends both
     * the category name and its Korean label.
     */
    View.OnClickListener mCategorySelectListener;

    public void onActionBarCreate(@NonNull ViewGroup container) {
        super.onActionBarCreate(container);

        View v = getLayoutInflater().inflate(R.layout.actionbar_search, container);
        ImageButton imageBtn = v.findViewById(R.id.back_btn);
        imageBtn.setOnClickListener(view -> onBack());

        imageBtn = v.findViewById(R.id.search_btn);
        imageBtn.setOnClickListener(view -> searchWord());

        mEditText = v.findViewById(R.id.search_edit);
        // Returns true for every editor action, so each IME action is consumed, but only the
        // search action runs searchWord.
        mEditText.setOnEditorActionListener((textView, id, event) -> {
            if (id == EditorInfo.IME_ACTION_SEARCH)
                searchWord();
            return true;
        });
        mEditText.setOnFocusChangeListener((view, hasFocus) -> mEditTextHasFocus = hasFocus);
    }

    public void onContentCreate(@NonNull ViewGroup container, int id) {
        super.onContentCreate(container, id);

        // A plain handler used to move the loaded list back to the main thread.
        mBaseBackHandler = new BaseCallBackHandler();
        mCategorySelectListener = view -> {
            int pos = mRecyclerView.getChildAdapterPosition(view);
            Category category = mAdapter.mItems.get(pos);

            Intent intent = new Intent(SearchCategoryActivity.this, SearchListActivity.class);
            intent.putExtra("category", category.getCategory());
            intent.putExtra("category_ko", category.getKo());
            startActivity(intent);
        };
        mRecyclerView = new RecyclerView(this);
        // Three columns; positions 0, 2 and 20 span two columns and the rest one. Row one is
        // position 0 plus 1, row two is 2 plus 3, then rows of three single cells follow until
        // position 20, which shares a row with 19.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                switch (pos){
                    case 0:
                    case 2:
                    case 20:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        container.addView(mRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Room queries must not run on the main thread, hence the worker thread.
        new Thread(() -> {
            final List<Category> list = PhotoRoomDatabase.getDatabase(SearchCategoryActivity.this).myDao().findCategory();
            // A null or empty result leaves the grid without an adapter, so the fixed entries
            // appear only alongside stored categories.
            if (list != null && list.size() > 0) {
                Category category = new Category();
                category.setKo(getString(R.string.photo_catgory_recently));
                category.setCategory("Recently");
                category.setThumnail("https://images.unsplash.com/photo-1422479516648-9b1f0b6e8da8?ixlib=rb-0.3.5&q=80&fm=jpg&crop=entropy&cs=tinysrgb&w=200&fit=max&s=11c7ce0202a227ae6d4a5554686f3613");
                // Both fixed entries go in at index 0, so Popular, added last, ends up first and
                // Recently second; this needs findCategory to return a modifiable list.
                list.add(0, category);

                category = new Category();
                category.setKo(getString(R.string.photo_catgory_like));
                category.setCategory("Popular");
                category.setThumnail("https://images.unsplash.com/photo-1432821596592-e2c18b78144f?ixlib=rb-0.3.5&q=80&fm=jpg&crop=entropy&cs=tinysrgb&w=200&fit=max&s=985faed62252e0339501f9f83cdaa743");
                list.add(0, category);
                if (mBaseBackHandler != null){
                    // The adapter is created on the main thread, and skipped if the activity was
                    // destroyed while the query ran.
                    mBaseBackHandler.post(() -> {
                        if (!isDestroyed()){
                            mAdapter = new CategoryAdapter(list, mCategorySelectListener);
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    });
                }
            }
        }).start();
    }

    private boolean isEditFocus() {
        return mEditTextHasFocus;
    }

    /**
     * Besides hiding the keyboard, clearing focus fires the focus listener, which sets
     * mEditTextHasFocus back to false.
     */
    private void clearEditFocus() {
        mEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    private void requestEditFocus() {
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * With focus, the typed text is sent as the category extra; an empty field launches nothing
     * but still closes the keyboard. Without focus, the press only focuses the field, so the first
     * press on an unfocused field never searches.
     */
    private void searchWord() {
        if (isEditFocus()) {
            clearEditFocus();
            String word = mEditText.getText().toString();
            if (!word.isEmpty()) {
                Intent intent = new Intent(SearchCategoryActivity.this, SearchListActivity.class);
                intent.putExtra("category", word);
                startActivity(intent);
            }
            clearEditFocus();
        }
        else {
            requestEditFocus();
        }
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder{
        TextView _textview;
        ImageView _imageview;

        CategoryViewHolder(View v) {
            super(v);
            _imageview = v.findViewById(R.id.imageview);
            _textview = v.findViewById(R.id.textview);
        }

        /**
         * Shows the Korean label when FirebaseUtil.LANGUAGE is "ko", otherwise the category name.
         * A null or empty thumbnail clears the image so a recycled cell does not keep an earlier
         * picture.
         */
        public void bindTo(Category item) {
            if ("ko".equals(FirebaseUtil.LANGUAGE))
                _textview.setText(item.getKo());
            else
                _textview.setText((item.getCategory()));

            String url = item.getThumnail();
            if (url != null && !url.isEmpty()) {
                GlideUtil.loadImage(url, _imageview);
            }
            else {
                GlideUtil.clear(_imageview);
            }
        }

        /**
         * Used for null items to blank both the text and any image the cell held.
         */
        public void clear() {
            _textview.setText("");
            GlideUtil.clear(_imageview);
        }

    }

    static class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
        final List<Category> mItems;
        final View.OnClickListener mListener;

        /**
         * Keeps the given list itself, so the click listener's mItems.get(pos) uses the same order
         * as the grid.
         */
        CategoryAdapter(List<Category> items, View.OnClickListener listener) {
            mItems = items;
            mListener = listener;
        }

        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View v = inflater.inflate(R.layout.item_category, viewGroup, false);
            // The one shared listener is set on each inflated cell and works out the tapped item
            // from the view itself.
            v.setOnClickListener(mListener);
            return new CategoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder viewHolder, int pos) {
            Category item = mItems.get(pos);
            // A null entry still takes a cell, shown blank through clear.
            if (item != null) {
                viewHolder.bindTo(item);
            } else {
                viewHolder.clear();
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
