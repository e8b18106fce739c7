/*
 * Builds a fixed category list from a bundled JSON asset and shows it in a vertical RecyclerView,
 * with thumbnails loaded through GlideUtil. onAttach captures the asset manager, spacing color and
 * language, and setupView finds the views. onActivityCreated then loads the categories, wires the
 * adapter and decoration, and forces the list visible with the empty text hidden. The language
 * decides both the row titles and the tag sent on tap: "ko" selects the Korean title and anything
 * else the English one. Tapping a row starts TagActivity with that title as its "tag" extra.
 */
package obdelor.info.photopeshayri.ui.post;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.TagActivity;
import obdelor.info.photopeshayri.base.BaseFragment;
import obdelor.info.photopeshayri.ui.model.FeedCategory;
import obdelor.info.photopeshayri.utils.AndroidUtils;
import obdelor.info.photopeshayri.utils.GlideUtil;
import obdelor.info.photopeshayri.utils.LogUtils;
import obdelor.info.photopeshayri.utils.StreamUtils;
import obdelor.info.photopeshayri.view.SpacesItemDecoration;

public class CategoryFragment extends BaseFragment {

    /**
     * Set in onAttach; while it is null, loadCategory skips reading and returns an empty list.
     */
    private AssetManager mAssetManager;

    private TextView mInfoText;
    private TextView mEmptyTextView;

    public RecyclerView mRecyclerView;
    public CategoryAdapter mAdapter;
    /**
     * Language code from AndroidUtils.getCurrentLanguage, compared only against "ko" and handed to
     * the adapter so that row titles and click tags use the same language.
     */
    public String mLanguage;

    private int mListSpaceColor;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mAssetManager = context.getAssets();
        mListSpaceColor = ContextCompat.getColor(context, R.color.backgroung_white);

        mLanguage = AndroidUtils.getCurrentLanguage(getContext());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list is shown unconditionally, so the empty text stays hidden even when loadCategory
        // returns no entries.
        mEmptyTextView.setVisibility(View.GONE);
        mInfoText.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mInfoText.setText(R.string.all_sub_title);

        mAdapter = new CategoryAdapter(loadCategory(), mLanguage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedCategory category = mAdapter.getItem(mRecyclerView.getChildLayoutPosition(view));
                // Must match the title the adapter shows for the row; with mLanguage "ko", for
                // example, the Korean title is both displayed and sent as the tag.
                String tag = "ko".equals(mLanguage)?category.getTitle_kr():category.getTitle_en();
                Intent intent = new Intent(getContext(), TagActivity.class);
                intent.putExtra("tag", tag);
                startActivity(intent);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Row spacing uses the inset and card elevation dimensions together with the color read in
        // onAttach.
        SpacesItemDecoration decoration = new SpacesItemDecoration(1,
                getResources().getDimensionPixelSize(R.dimen.item_list_inset_size),
                getResources().getDimensionPixelSize(R.dimen.card_view_elevation), mListSpaceColor, true);
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public void setupView(View rootView) {
        super.setupView(rootView);
        mInfoText = rootView.findViewById(R.id.fragment_info_text);
        mEmptyTextView = rootView.findViewById(R.id.fragment_empty_text);
        mRecyclerView = rootView.findViewById(R.id.fragment_recyclerview);
    }

    /**
     * Reads the whole asset into a string, parses it as one JSON object and converts the value
     * under each top-level key into a FeedCategory, discarding the keys. An IOException is logged
     * and the list is returned as it stands, which is empty if opening or reading failed.
     */
    private List<FeedCategory> loadCategory() {
        List<FeedCategory> feedCategories = new ArrayList<>();
        try {
            if (mAssetManager != null) {
                InputStream inputStream = mAssetManager.open("feed/feed_category_index.json");
                String jsonString = StreamUtils.readStream(inputStream);
                inputStream.close();

                JSONObject jsonObject = JSON.parseObject(jsonString);
                for (String key : jsonObject.keySet()) {
                    FeedCategory category = jsonObject.getObject(key, FeedCategory.class);
                    feedCategories.add(category);
                }

                // Sorts ascending by getOrder, so orders 3, 1 and 2 display as 1, 2, 3. Equal
                // orders compare as 0, and because Collections.sort is stable, ties keep their
                // keySet order.
                Collections.sort(feedCategories, new Comparator<FeedCategory>() {
                    @Override
                    public int compare(FeedCategory feedCategory, FeedCategory t1) {
                        if (feedCategory.getOrder() > t1.getOrder()) {
                            return 1;
                        } else if (feedCategory.getOrder() < t1.getOrder()) {
                            return -1;
                        }
                        return 0;
                    }
                });
            }
        } catch (IOException e) {
            LogUtils.e(e);
        }
        return feedCategories;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_todaylist;
    }

    private static class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
        List<FeedCategory> mCategories;
        /**
         * The "ko" default is always replaced by the constructor argument.
         */
        String mLanguage = "ko";
        View.OnClickListener mListener;

        CategoryAdapter(List<FeedCategory> categories, String language, View.OnClickListener listener) {
            mCategories = categories;
            mLanguage = language;
            mListener = listener;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_category, viewGroup, false);

            // Every row shares the fragment's listener, which finds the tapped item from the
            // view's layout position rather than from a bound index.
            view.setOnClickListener(mListener);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int i) {

            FeedCategory feedCategory = mCategories.get(i);
            GlideUtil.loadImage(feedCategory.getThumnail_url(), categoryViewHolder.mImageView);
            if ("ko".equals(mLanguage)) {
                categoryViewHolder.mTextView.setText(feedCategory.getTitle_kr());
            } else {
                categoryViewHolder.mTextView.setText(feedCategory.getTitle_en());
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, and getItem likewise returns null for it instead of
            // throwing.
            return mCategories == null ? 0 : mCategories.size();
        }

        @Nullable
        public FeedCategory getItem(int i) {
            if (mCategories == null) {
                return null;
            }
            return mCategories.get(i);
        }
    }

    private static class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mTextView;

        CategoryViewHolder(View itemView) {
            super(itemView);

            mImageView = itemView.findViewById(R.id.imageview);
            mTextView = itemView.findViewById(R.id.textview);
        }
    }
}
