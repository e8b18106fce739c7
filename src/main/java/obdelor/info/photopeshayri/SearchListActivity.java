/*
 * Shows a scrollable list of photos for the category passed in the starting intent. For "Popular"
 * and "Recently" it builds the list at once; for any other word it runs an UnsplashThread search
 * and waits for its callback to call initRecyclerView or loadFail. A view model's paged list
 * reaches PhotoAdapter through onChanged, and clicks on each row go through PhotoClickListener.
 * Picking an option in the photo dialog stores it in mCropOption and starts a download;
 * onDownloaded then reads that option to either copy the file into the save folder or open UCrop.
 * A finished crop is handed to EditActivity.
 */
package obdelor.info.photopeshayri;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import obdelor.info.photopeshayri.base.BaseDownableActivity;
import obdelor.info.photopeshayri.room.PhotoRoomDatabase;
import obdelor.info.photopeshayri.room.PhotoViewModel;
import obdelor.info.photopeshayri.room.PhotoViewModelFactory;
import obdelor.info.photopeshayri.room.entity.Photo;
import obdelor.info.photopeshayri.ui.search.UnsplashThread;
import obdelor.info.photopeshayri.unslpash.UnsplashService;
import obdelor.info.photopeshayri.utils.GlideUtil;
import obdelor.info.photopeshayri.utils.HttpRequestor;
import obdelor.info.photopeshayri.utils.IOUtils;
import obdelor.info.photopeshayri.utils.LogUtils;
import obdelor.info.photopeshayri.view.DialogBase;
import obdelor.info.photopeshayri.view.DialogPhotoUnsplash;
import obdelor.info.photopeshayri.view.DynamicHeightImageView;
import obdelor.info.photopeshayri.view.SpacesItemDecoration;
import obdelor.info.photopeshayri.view.SpacesStaggeredItemDecoration;

public class SearchListActivity extends BaseDownableActivity implements Observer<PagedList<Photo>> {

    /**
     * The decoration currently attached, kept so the layout toggle can remove it before adding the
     * next one.
     */
    RecyclerView.ItemDecoration mItemDecoration;
    ImageButton mTransBtn;
    TextView mTitleView;
    RecyclerView mRecyclerView;

    PhotoViewModel mViewModel;

    /**
     * Option chosen in the photo dialog and read later in onDownloaded and startCropActivity: 0
     * crops 1:1, 1 crops 4:5, 3 saves without cropping, and any other value crops with no aspect
     * ratio set here.
     */
    private int mCropOption;

    //image listener
    PhotoClickListener mItemClickListener;

    @Override
    public void onActionBarCreate(final ViewGroup rootView) {
        super.onActionBarCreate(rootView);
        // inflate with a root attaches the layout and returns rootView itself, so the lookups
        // below search the whole action bar.
        View customView = getLayoutInflater().inflate(R.layout.actionbar_mywork, rootView);

        ImageButton backButton = customView.findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(v -> onBack());

        mTransBtn = customView.findViewById(R.id.actionbar_translist);
        // Does nothing until initRecyclerView has set a PhotoAdapter, because the toggle returns
        // early without one.
        mTransBtn.setOnClickListener(v -> changeRecyclerViewlayout());
        mTransBtn.setImageResource(R.drawable.ic_view_compact_black_24dp);

        mTitleView = customView.findViewById(R.id.actionbar_text);
        mTitleView.setText("");
    }

    @Override
    public void onContentCreate(final ViewGroup bodyView, final int contentId) {
        super.onContentCreate(bodyView, contentId);

        //값을가져온다.
        String category = null;
        Intent intent = getIntent();
        if ( intent != null ) {
            Bundle bundle = intent.getExtras();
            if ( bundle != null && bundle.containsKey("category") ) {
                category = bundle.getString("category");
                // The second key is checked only when "category" is present.
                if ( bundle != null && bundle.containsKey("category_ko") ) {
                    bundle.getString("category_ko");
                }
            }
        }

        // One listener instance is shared by the adapter and every view holder, so these handlers
        // serve all rows.
        mItemClickListener = new PhotoClickListener() {
            @Override
            public void onClickImage(final Photo photo) {
                new DialogPhotoUnsplash(SearchListActivity.this) {
                    @Override
                    public void update(int option) {
                        // The chosen option travels into downloadImage, which stores it before the
                        // download starts.
                        downloadImage(photo.getDownloadUrl(), photo.getTirggerUrl(), option);
                    }
                }.show();
            }

            @Override
            public void onClickUser(final Photo photo) {
                UnsplashService.PhotoLink(SearchListActivity.this, photo.getAuthorUrl());
            }

            @Override
            public void onClickUnsplash() {
                UnsplashService.AppLink(SearchListActivity.this);
            }
        };
        //create RecyclerView
        mRecyclerView = new RecyclerView(this);
        bodyView.addView(mRecyclerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // "Popular" and "Recently" list the photos already stored; any other word goes through
        // the search, which calls back initRecyclerView or loadFail.
        if ( "Popular".equals(category) || "Recently".equals(category) ) {
            initRecyclerView(category);
            return;
        }
        showProgress();
        UnsplashHandler handler = new UnsplashHandler(this);
        // The handler is also kept in the base class field as well as being passed to the thread.
        mBaseBackHandler = handler;
        new UnsplashThread(PhotoRoomDatabase.getDatabase(this).myDao(), category, handler).start();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed crop returns without opening the editor.
        if ( resultCode != RESULT_OK ) {
            return;
        }

        if ( requestCode == UCrop.REQUEST_CROP ) {
            Uri uri = UCrop.getOutput(intent);
            if ( uri != null ) {
                LogUtils.d(uri.toString());
                Intent editIntent = new Intent(this, EditActivity.class);
                // Passes the file path, not the Uri, of the cropped image in the cache folder.
                editIntent.putExtra("extra_key_bitmap_path", uri.getPath());
                editIntent.putExtra("extra_key_style_color", Color.BLACK);
                startActivity(editIntent);
            }
        }
    }

    @Override
    public void onChanged(PagedList<Photo> photoList) {
        // Before initRecyclerView runs the adapter is null, so a list delivered then is ignored.
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if ( adapter instanceof PhotoAdapter) {
            PhotoAdapter photoAdapter = (PhotoAdapter) adapter;
            photoAdapter.submitList(photoList);
        }
    }

    @Override
    public void onDownloaded(final String path) {
        super.onDownloaded(path);
        // Option 3 skips cropping entirely; every other option goes to the crop screen.
        if (mCropOption == 3) {
            localsave(path);
        } else {
            startCropActivity(path);
        }
    }

    @Override
    public void onDestroy() {
        if ( mRecyclerView != null ) {
            // Detaches the adapter, whose listener refers back to this activity, before the base
            // teardown runs.
            mRecyclerView.setAdapter(null);
        }
        super.onDestroy();
    }

    public void initRecyclerView(String query) {
        // The factory receives the query, so the view model's paged list is built for this
        // category or search result.
        mViewModel =
                ViewModelProviders.of(this, new PhotoViewModelFactory(getApplication(), query))
                        .get(PhotoViewModel.class);

        PhotoAdapter photoAdapter = new PhotoAdapter(mItemClickListener);
        mRecyclerView.setAdapter(photoAdapter);
        // Observed after setAdapter: a retained view model hands its list over at once.
        mViewModel.mData.observe(this, this);

        // A new RecyclerView has no layout manager, so the instanceof check in the toggle is false
        // and the first call picks the linear layout; later taps alternate.
        changeRecyclerViewlayout();
        dismissProgress();

    }

    public void loadFail() {
        dismissProgress();
    }

    public void downloadImage(final String dataUrl, final String trigger, int cropOption) {
        // Set before doDownload because onDownloaded reads it once the file arrives.
        mCropOption = cropOption;
        doDownload(dataUrl);

        // The trigger request runs on its own thread; its failure is only logged and does not
        // affect the download or crop.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //send trigger
                if ( trigger != null && !trigger.isEmpty() ) {

                    try {
                        URL triggerUrl = new URL(trigger);
                        HttpRequestor triggerRequestor = new HttpRequestor(triggerUrl);
                        triggerRequestor.addParameter("client_id", "YOUR_UNSPLASH_ACCESS_KEY");
                        triggerRequestor.sendGet();
                    }catch ( Exception e ) {
                        LogUtils.e(e);
                    }
                }
            }
        }).start();
    }

    private void startCropActivity(final String path) {
        Uri originalUri = null;
        // A null path, meaning the download gave no file, leads to the failure dialog below.
        if ( path != null) {
            originalUri = Uri.fromFile(new File(path));
        }

        if ( originalUri == null ) {
            new DialogBase(this)
                    .setBaseTitle(R.string.common_sorry)
                    .setSub1(R.string.download_fail)
                    .setNormalBtn(R.string.common_ok, () -> { })
                    .show();
            return;
        }

        // The same file name is used for each crop, inside the cache folder from the base class.
        File saveFile = new File(mFolderProvider.getCacheDir(), "unsplash_crop.jpg");
        Uri destinationUri = Uri.fromFile(saveFile);

        UCrop.Options options = new UCrop.Options();
        options.setToolbarTitle(getString(R.string.crop_title));
        options.setToolbarWidgetColor(Color.WHITE);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        options.setCompressionQuality(100);

        UCrop uCrop = UCrop.of(originalUri, destinationUri);
        // Option 0 gives a square crop and option 1 a 4:5 portrait; for other values no ratio is
        // set here.
        if ( mCropOption == 0 ) {
            uCrop = uCrop.withAspectRatio(1, 1);
        } else if ( mCropOption == 1 ) {
            uCrop = uCrop.withAspectRatio(4, 5);
        }

        // The result returns through onActivityResult with UCrop.REQUEST_CROP.
        uCrop.withOptions(options).start(this);
    }

    private void localsave(final String path) {
        if ( path == null ) {
            return;
        }

        String ret = null;
        // The loop body runs exactly once; ret stays null if any step throws.
        do {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                long now = System.currentTimeMillis();
                Date date = new Date(now);
                String nowstr = formatter.format(date);

                // Names the copy with a 14-digit yyyyMMddHHmmss stamp plus ".jpg", inside the save
                // folder from the base class.
                File targetFile = new File(mFolderProvider.getSaveDir(), nowstr + ".jpg");

                IOUtils.copyFile(new File(path), targetFile);
                ret = targetFile.getPath();
            } catch ( Exception e ) {
                LogUtils.e(e);
                ret = null;
            }

        } while ( false );

        if ( ret != null ) {
            //success
            String[] paths = {ret};
            String[] mimes = {"image/jpeg"};

            // Registers the new file as JPEG with the media scanner so other apps can find it.
            MediaScannerConnection.scanFile(this, paths, mimes, null);
            new DialogBase(this)
                    .setBaseTitle(R.string.save_success)
                    .setSub1(ret)
                    .setNormalBtn(R.string.common_ok, null)
                    .show();
        } else {
            new DialogBase(this)
                    .setBaseTitle(R.string.save_error)
                    .setNormalBtn(R.string.common_ok, null)
                    .show();
        }
    }

    private void changeRecyclerViewlayout() {
        if ( mRecyclerView == null )
            return;

        PhotoAdapter adapter;
        RecyclerView.Adapter recyclerAdapter = mRecyclerView.getAdapter();
        // Without a PhotoAdapter there is nothing to lay out, so the toggle is ignored until the
        // list is ready.
        if ( recyclerAdapter instanceof PhotoAdapter ){
            adapter = (PhotoAdapter)recyclerAdapter;
        }else{
            return;
        }

        // Removing the old decoration first keeps spacing from stacking each time the layout
        // flips.
        if ( mItemDecoration != null ) {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }

        final int backColor = ContextCompat.getColor(this, R.color.backgroung_white);

        // StaggeredGridLayoutManager is not a LinearLayoutManager, so this test tells the two
        // current layouts apart and flips to the other.
        if ( mRecyclerView.getLayoutManager() instanceof LinearLayoutManager ) {
            // The adapter stores the mode so bindTo can show or hide the author row per layout.
            adapter.setLayoutStatus(PhotoAdapter.LAYOUT_STATUS_STAGGERED);

            int inset_size = getResources().getDimensionPixelSize(R.dimen.item_staggered_inset_size);

            //change to Staggered
            StaggeredGridLayoutManager layoutManager =
                    new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);

            // Two columns, matching the span count of the manager above.
            mItemDecoration = new SpacesStaggeredItemDecoration(2, inset_size, backColor);
        } else {
            //change to linear
            adapter.setLayoutStatus(PhotoAdapter.LAYOUT_STATUS_LINEAR);

            int inset_size = getResources().getDimensionPixelSize(R.dimen.item_list_inset_size);
            int elevation = getResources().getDimensionPixelSize(R.dimen.card_view_elevation);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(layoutManager);
            mItemDecoration = new SpacesItemDecoration(1, inset_size, elevation, backColor, true);
        }
        mRecyclerView.addItemDecoration(mItemDecoration);
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mSignFrame;
        TextView mName;
        TextView mUnsplash;
        DynamicHeightImageView mImageView;

        Photo mPhoto;
        PhotoClickListener mListener;

        /**
         * Click listeners are set once here and read mPhoto at click time, so rebinding a recycled
         * holder redirects them without new listeners.
         */
        PhotoViewHolder(final View view, PhotoClickListener listener){
            super(view);

            mListener = listener;

            mSignFrame = view.findViewById(R.id.unslpashsign);
            mName = view.findViewById(R.id.profiletext);
            mUnsplash = view.findViewById(R.id.unslpashtext);
            mImageView = view.findViewById(R.id.imageview);

            mName.setOnClickListener(v -> {
                // mPhoto is null after clear(), so taps on a placeholder row do nothing.
                if ( mListener != null && mPhoto != null ) {
                    mListener.onClickUser(mPhoto);
                }
            });

            mUnsplash.setOnClickListener(v-> {
                // Needs no photo, so it works even on a cleared row.
                if ( mListener != null ) {
                    mListener.onClickUnsplash();
                }
            });

            mImageView.setOnClickListener(v-> {
                if ( mListener != null && mPhoto != null ) {
                    mListener.onClickImage(mPhoto);
                }
            });
        }

        public void bindTo(Photo photo, int layoutStatus) {
            mPhoto = photo;
            // Uses the photo's own ratio only when both sides are positive and differ; for 4000 by
            // 3000 it sets 4000/3000 ≈ 1.33, while a square or unknown size falls back to 1, which
            // also avoids dividing by a zero height.
            if (mPhoto.getWidth() > 0 && mPhoto.getHeight() > 0 && mPhoto.getWidth() != mPhoto.getHeight()) {
                mImageView.setAspectRatio((float)mPhoto.getWidth() / mPhoto.getHeight());
            } else {
                mImageView.setAspectRatio(1f);
            }
            GlideUtil.loadImage(mPhoto.getSmallUrl(), mImageView);

            // Author name and the Unsplash label appear only in the linear list; the staggered
            // grid hides the whole sign frame.
            if (layoutStatus == PhotoAdapter.LAYOUT_STATUS_LINEAR) {
                mSignFrame.setVisibility(View.VISIBLE);
                mName.setText(mPhoto.getAuthorName());
                mUnsplash.setText("Unsplash");
            } else {
                mSignFrame.setVisibility(View.GONE);
            }
        }

        /**
         * Resets a holder shown for a position with no loaded photo, cancelling any Glide load
         * still targeting the image view.
         */
        public void clear() {
            mPhoto = null;
            mSignFrame.setVisibility(View.GONE);
            mImageView.setAspectRatio(1f);
            GlideUtil.clear(mImageView);
        }
    }

    static class PhotoAdapter extends PagedListAdapter<Photo, PhotoViewHolder> {
        /**
         * Rows are matched by id; contents are compared by id as well.
         */
        static DiffUtil.ItemCallback<Photo> DIFF_CALLBACK = new DiffUtil.ItemCallback<Photo>() {
            @Override
            public boolean areItemsTheSame(Photo oldItem, Photo newItem) {
                return oldItem.get_id() == newItem.get_id();
            }

            @Override
            public boolean areContentsTheSame(Photo oldItem, Photo newItem) {
                return oldItem.get_id() == newItem.get_id();
            }
        };

        static final int LAYOUT_STATUS_LINEAR = 0;
        static final int LAYOUT_STATUS_STAGGERED = 1;

        /**
         * Starts as linear, matching the first layout chosen by changeRecyclerViewlayout.
         */
        int mLayoutStatus = LAYOUT_STATUS_LINEAR;
        PhotoClickListener mListener;

        PhotoAdapter(PhotoClickListener listener) {
            super(DIFF_CALLBACK);
            mListener = listener;
        }

        @NonNull
        @Override
        public PhotoViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unsplash, parent, false), mListener);
        }

        @Override
        public void onBindViewHolder(@NonNull final PhotoViewHolder holder, final int position) {
            // getItem can return null for a position the paged list has not loaded yet, which
            // leads to clear().
            Photo photo = getItem(position);
            if (photo != null) {
                holder.bindTo(photo, mLayoutStatus);
            } else {
                holder.clear();
            }
        }

        /**
         * Only stores the mode; the new value is used by rows bound after this call.
         */
        public void setLayoutStatus(final int layoutStatus) {
            mLayoutStatus = layoutStatus;
        }
    }

    static class UnsplashHandler extends UnsplashThread.UnsplashCallback {
        /**
         * A weak reference lets the search thread finish without holding this activity in memory.
         */
        WeakReference<SearchListActivity> mRef;

        UnsplashHandler(SearchListActivity activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void onFail() {
            SearchListActivity activity = mRef.get();
            // Ignores the result if the activity is gone, destroyed, or the callback reports it is
            // closed, so no UI is touched after teardown.
            if ( activity != null && !activity.isDestroyed() && !isClose() ) {
                activity.loadFail();
            }
        }

        @Override
        public void onSuccess(final String results) {
            SearchListActivity activity = mRef.get();
            if ( activity != null && !activity.isDestroyed() && !isClose() ) {
                // The results string becomes the query handed to the view model factory in
                // initRecyclerView.
                activity.initRecyclerView(results);
            }
        }
    }
    /**
     * Row click events; image and author clicks carry the bound photo, the Unsplash label needs
     * none.
     */
    interface PhotoClickListener {
        void onClickImage(final Photo photo);
        void onClickUser(final Photo photo);
        void onClickUnsplash();
    }

}
