/*
 * Shows the stickers stored under the provider's text directory as a list over a background image
 * or color handed in by the caller, and lets the user add, edit, toggle or delete them. onCreate
 * loads the list and then builds the adapter around that same List instance, so edits made by the
 * adapter's rows and by onActivityResult land in one shared list. Tapping a row or the add button
 * opens StickerDetailActivity for a result, and onActivityResult applies the returned add, remove
 * or modify to the list. The back button, system back and a successful add all go through onBack,
 * which saves the whole list and finishes with RESULT_OK.
 */
package obdelor.info.photopeshayri;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import obdelor.info.photopeshayri.data.DataInstance;
import obdelor.info.photopeshayri.data.StickerData;
import obdelor.info.photopeshayri.utils.FolderProvider;

public class StickerActivity extends AppCompatActivity {

    /**
     * Despite the key name, the extra carries a file path string; onCreate decodes it here and
     * moveStickerDetailActivity forwards the same path unchanged.
     */
    public static final String EXTRA_KEY_BITMAP = "background_bitmap";
    public static final String EXTRA_KEY_COLOR = "background_color";

    /**
     * One request code serves both adding and editing; the detail screen's result code tells them
     * apart.
     */
    static int REQUEST_CODE_ADD_STICKER = 9921;

    private FolderProvider mFolderProvider;
    /**
     * The same list object is handed to the adapter, so both sides mutate it in place and onBack
     * saves whatever it holds.
     */
    private List<StickerData> mStickerDatas;

    private int mBackGroundColor;
    private String mBackGroundPath;
    private ImageView mBackGroundImageView;
    private Bitmap mBackgroundBitmap;

    private RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);


        // Must run before the background view is painted, since it fills mBackGroundImageView and
        // mRecyclerView.
        setupView();
        mFolderProvider = FolderProvider.getInstance(this);
        // Loaded before setStickerView, because the adapter wraps this list rather than a copy.
        mStickerDatas = DataInstance.LoadStickerDatas(mFolderProvider.getTextDir());

        mBackGroundColor = Color.WHITE;
        mBackGroundImageView.setBackgroundColor(mBackGroundColor);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extra = intent.getExtras();
            if (extra != null) {
                if (extra.containsKey(EXTRA_KEY_BITMAP)) {
                    mBackGroundPath = extra.getString(EXTRA_KEY_BITMAP);
                    if (mBackGroundPath != null) {
                        // decodeFile returns null for a missing or undecodable file, in which case
                        // the image view is simply left empty over the white background.
                        mBackgroundBitmap = BitmapFactory.decodeFile(mBackGroundPath);
                        mBackGroundImageView.setImageBitmap(mBackgroundBitmap);
                    }
                }
                // The view was already painted white above, so a color from the extras is only
                // stored and forwarded to the detail screen, not drawn here.
                if (extra.containsKey(EXTRA_KEY_COLOR))
                    mBackGroundColor = extra.getInt(EXTRA_KEY_COLOR);
            }
        }
        setStickerView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_STICKER) {
            // -1 and null mean the result carried no such key; each case below checks these before
            // touching the list.
            int index = -1;
            StickerData sticker = null;
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey("index"))
                        index = bundle.getInt("index");
                    if (bundle.containsKey("stickerdata"))
                        sticker = JSON.parseObject(bundle.getString("stickerdata"), StickerData.class);
                }
                switch (resultCode) {
                    case StickerDetailActivity.RESULT_CODE_STICKER_ADD:
                        // new sticker
                        if (sticker != null && index < 0) {
                            mStickerDatas.add(0, sticker);
                            onBack();
                        }
                        break;
                    case StickerDetailActivity.RESULT_CODE_STICKER_REMOVE:
                        // sticker deleted
                        if (index >= 0 && mStickerDatas != null && index < mStickerDatas.size()) {
                            mStickerDatas.remove(index);
                            if (mRecyclerView.getAdapter() != null)
                                mRecyclerView.getAdapter().notifyItemRemoved(index);
                        }
                        break;
                    case StickerDetailActivity.RESULT_CODE_STICKER_MODIFY:
                        // sticker updated
                        if (sticker != null && index >= 0 && mStickerDatas != null && index < mStickerDatas.size()) {
                            mStickerDatas.set(index, sticker);
                            if (mRecyclerView.getAdapter() != null)
                                mRecyclerView.getAdapter().notifyItemChanged(index);
                        }
                        break;
                    default:
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detach the bitmap first so the view never draws it after it has been recycled.
        mBackGroundImageView.setImageBitmap(null);
        if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }
        if (mRecyclerView != null)
            mRecyclerView.setAdapter(null);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * The only place the list is written to storage, so row deletions and switch toggles made in
     * the adapter persist only when the screen is left through here.
     */
    private void onBack() {
        DataInstance.SaveStickerDatas(mStickerDatas, mFolderProvider.getTextDir());
        setResult(RESULT_OK);
        finish();
    }

    private void setupView() {
        mBackGroundImageView = findViewById(R.id.sticker_background_iv);
        mRecyclerView = findViewById(R.id.sticker_recyclerview);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        findViewById(R.id.sticker_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index -1 with no data tells the detail screen to create a new sticker; the
                // sticker_data extra is then omitted.
                moveStickerDetailActivity(-1, null);
            }
        });

    }

    private void setStickerView() {
        // The listener routes a row tap back to moveStickerDetailActivity with that row's index
        // and item.
        StickerAdapter adapter = new StickerAdapter(mStickerDatas,
                ContextCompat.getColor(this, R.color.blur2),
                ContextCompat.getColor(this, R.color.backgroung_white),
                new OnStickerListener() {
                    @Override
                    public void onMoveDetailView(int index, StickerData data) {
                        moveStickerDetailActivity(index, data);
                    }
                });

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * The index sent as sticker_index is expected back as index in the result, which
     * onActivityResult uses to find the row to change or remove.
     */
    public void moveStickerDetailActivity(int index, StickerData data) {
        Intent intent = new Intent(this, StickerDetailActivity.class);
        if (mBackGroundPath != null) intent.putExtra(EXTRA_KEY_BITMAP, mBackGroundPath);
        intent.putExtra(EXTRA_KEY_COLOR, mBackGroundColor);
        if (data != null)
            intent.putExtra("sticker_data", JSON.toJSONString(data));
        intent.putExtra("sticker_index", index);
        startActivityForResult(intent, REQUEST_CODE_ADD_STICKER);
    }


    /**
     * Shows one row per sticker, followed by a single trailing info row.
     */
    static class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        final int TYPE_INFO = 1;
        final int TYPE_STICKER_ITEM = 0;

        List<StickerData> mRecyclerViewItems;
        int mGrayBackGroundColor;
        int mWhiteBackGroundColor;
        OnStickerListener mListener;

        StickerAdapter(List<StickerData> recyclerViewItems, int colorGrayBackground, int holderBackgroundColor, OnStickerListener listener) {
            mRecyclerViewItems = recyclerViewItems;
            mGrayBackGroundColor = colorGrayBackground;
            mWhiteBackGroundColor = holderBackgroundColor;
            mListener = listener;
        }

        @Override
        public int getItemCount() {
            // The extra row is the info row, so an empty list still shows one row.
            return mRecyclerViewItems.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Any position at or past the list size is the info row, e.g. with 3 stickers position
            // 3 is the info row.
            if (position >= mRecyclerViewItems.size()) return TYPE_INFO;
            return TYPE_STICKER_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_STICKER_ITEM:
                    return new StickItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sticker_item, parent, false));
                default:
                    return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sticker_info, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case TYPE_STICKER_ITEM:
                    StickItemViewHolder stick = (StickItemViewHolder) holder;
                    final StickerData data = mRecyclerViewItems.get(position);
                    // tag first so the switch listener never writes to a recycled holder's old item
                    stick.root.setTag(data);
                    // setChecked fires the switch listener, but since the tag was already set it
                    // only writes this item's own visibility back to it; any nonzero visible value
                    // shows as checked.
                    stick.mSwitch.setChecked(data.getVisible() != 0);
                    stick.mStyleView.setText(data.getText());
                    data.applyTextView(stick.mStyleView, false);
                    break;
                default:
            }
        }

        /**
         * Listeners are attached once per holder and read the current item from the root's tag
         * instead of a captured position, so they keep working after the holder is rebound to
         * another item.
         */
        class StickItemViewHolder extends RecyclerView.ViewHolder {

            CardView root;
            TextView mDelete;
            Switch mSwitch;
            TextView mStyleView;

            StickItemViewHolder(@NonNull View itemView) {
                super(itemView);
                root = itemView.findViewById(R.id.sticker_root);
                mDelete = itemView.findViewById(R.id.sticker_delete);
                mSwitch = itemView.findViewById(R.id.sticker_switch);
                mStyleView = itemView.findViewById(R.id.sticker_style_view);

                itemView.findViewById(R.id.sticker_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (root.getTag() != null && root.getTag() instanceof StickerData) {
                            StickerData data = (StickerData) root.getTag();
                            // The index is looked up by indexOf at tap time, so it reflects the
                            // item's current place after earlier removals.
                            mListener.onMoveDetailView(mRecyclerViewItems.indexOf(data), data);
                        }
                    }
                });

                itemView.findViewById(R.id.sticker_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (root.getTag() != null && root.getTag() instanceof StickerData) {
                            StickerData data = (StickerData) root.getTag();
                            // The index is read before removing, since notifyItemRemoved needs the
                            // position the item had.
                            int index = mRecyclerViewItems.indexOf(data);
                            // Removal happens only in memory; it reaches storage when onBack saves
                            // the list.
                            mRecyclerViewItems.remove(data);
                            notifyItemRemoved(index);
                        }
                    }
                });

                mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (root.getTag() != null && root.getTag() instanceof StickerData) {
                            StickerData data = (StickerData) root.getTag();
                            // Visibility is stored as 1 or 0, matching the nonzero test used when
                            // binding.
                            data.setVisible(isChecked ? 1 : 0);
                        }
                    }
                });

            }
        }

        /**
         * The info row shows its layout as inflated; onBindViewHolder binds nothing to it.
         */
        class InfoViewHolder extends RecyclerView.ViewHolder {
            InfoViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Lets the adapter's rows ask the activity to open the detail screen without holding a
     * reference to it.
     */
    interface OnStickerListener {
        void onMoveDetailView(int index, StickerData data);
    }
}
