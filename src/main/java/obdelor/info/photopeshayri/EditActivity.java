/*
 * Runs the photo editor screen, where a text field, a signature, a date view and text stickers are
 * placed over a background image and then saved as one composed picture. Loading and saving run on
 * StartThread and SaveThread, which reach the activity only through UICallBackHandler messages, so
 * views and the mData fields are changed on the handler's side. The text folder from
 * FolderProvider is the shared store: the load thread writes each data part there, postLoadThread
 * reads them back, and the sign, time and sticker screens receive and return their data through
 * the same files. Touch listeners and menu callbacks change the mData objects and reapply them to
 * the views.
 */
package obdelor.info.photopeshayri;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import obdelor.info.photopeshayri.base.BaseCallBackHandler;
import obdelor.info.photopeshayri.data.DataInstance;
import obdelor.info.photopeshayri.data.DateData;
import obdelor.info.photopeshayri.data.ProjectData;
import obdelor.info.photopeshayri.data.SignData;
import obdelor.info.photopeshayri.data.StickerData;
import obdelor.info.photopeshayri.data.StyleData;
import obdelor.info.photopeshayri.data.TextData;
import obdelor.info.photopeshayri.font.FontConvert;
import obdelor.info.photopeshayri.font.FontProvider;
import obdelor.info.photopeshayri.ui.daytimeview.DayTimeView;
import obdelor.info.photopeshayri.ui.edit.EditConfig;
import obdelor.info.photopeshayri.ui.edit.EditImageView;
import obdelor.info.photopeshayri.ui.edit.FontViewListener;
import obdelor.info.photopeshayri.ui.edit.MenuBase;
import obdelor.info.photopeshayri.ui.edit.MenuColor;
import obdelor.info.photopeshayri.ui.edit.MenuEdit;
import obdelor.info.photopeshayri.ui.edit.MenuEffect;
import obdelor.info.photopeshayri.ui.edit.MenuFont;
import obdelor.info.photopeshayri.ui.edit.MenuStyle;
import obdelor.info.photopeshayri.ui.edit.MenuTopAlign;
import obdelor.info.photopeshayri.ui.edit.MenuTopFont;
import obdelor.info.photopeshayri.ui.edit.MenuTopStyle;
import obdelor.info.photopeshayri.ui.edit.PageColors;
import obdelor.info.photopeshayri.ui.edit.PageStyle;
import obdelor.info.photopeshayri.ui.edit.ViewAllColor;
import obdelor.info.photopeshayri.ui.edit.ViewAllFont;
import obdelor.info.photopeshayri.ui.edit.ViewAllStyle;
import obdelor.info.photopeshayri.utils.BitmapUtils;
import obdelor.info.photopeshayri.utils.FolderProvider;
import obdelor.info.photopeshayri.utils.IOUtils;
import obdelor.info.photopeshayri.utils.LogUtils;
import obdelor.info.photopeshayri.utils.PreferenceUtils;
import obdelor.info.photopeshayri.utils.StreamUtils;
import obdelor.info.photopeshayri.view.AspectFrameLayout;
import obdelor.info.photopeshayri.view.DialogBase;
import obdelor.info.photopeshayri.view.ShareView;

/**
 * Hosts the editing views and receives the worker-thread results; the public mData fields are the
 * in-memory copies of what DataInstance keeps in the text folder, and each is replaced as a whole
 * whenever its file is reloaded.
 */
public class EditActivity extends AppCompatActivity {

    /**
     * Launch extras: a saved project file to reopen, a source image for a new edit, the starting
     * background color, a width-over-height ratio used when there is no image, and a flag that
     * stops any screen change after a save.
     */
    public static final String EXTRA_KEY_PROJECT_PATH = "extra_key_project_path";
    public static final String EXTRA_KEY_BITMAP_PATH = "extra_key_bitmap_path";
    public static final String EXTRA_KEY_STYLE_COLOR = "extra_key_style_color";
    public static final String EXTRA_KEY_STYLE_RATIO = "extra_key_style_ratio";
    public static final String EXTRA_KEY_UPLOAD = "extra_key_upload";

    /**
     * Request codes for the sub-screens; onActivityResult uses them to pick which data file to
     * reload and which apply method to run.
     */
    public static final int REQUEST_CODE_SIGN = 8881;
    public static final int REQUEST_CODE_DATE = 8882;
    public static final int REQUEST_CODE_STICKER = 8883;
    public static final int REQUEST_CODE_STICKER_DETAIL = 8884;

    /**
     * Lets StartThread and SaveThread drive the activity by message instead of calling it; the
     * weak reference means a queued message does not keep a finished activity alive, and a cleared
     * reference drops the message.
     */
    static class UICallBackHandler extends BaseCallBackHandler {

        /**
         * MSG_SHARE_PROJECT carries the saved image path or null, MSG_LOAD_PROJECT_OK carries a
         * StartThreadResult, and MSG_CHECK_VIEW_OUT_OF_FRAME carries the View to clamp; the rest
         * carry nothing.
         */
        static final int MSG_PROGRESS_SHOW = 0;
        static final int MSG_PROGRESS_DISMISS = 1;
        static final int MSG_SHARE_PROJECT = 2;
        static final int MSG_LOAD_PROJECT_OK = 3;
        static final int MSG_LOAD_PROJECT_FAIL = 4;
        static final int MSG_SAVE_START = 5;
        static final int MSG_CHECK_VIEW_OUT_OF_FRAME = 6;
        static final int MSG_CHECK_STICKER_OUT_OF_FRAME = 7;
        static final int MSG_UPDATE_STYLE = 8;

        private WeakReference<EditActivity> mRef;

        UICallBackHandler(EditActivity activity) {
            super();
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once closeHandle has been called (onBack does so before finish), isClose makes every
            // later message a no-op, so a thread that finishes late cannot touch the closing
            // screen.
            if (!isClose()) {
                EditActivity activity = mRef.get();
                if (activity != null) {
                    switch (msg.what) {
                        case MSG_PROGRESS_SHOW:
                            activity.showProgress();
                            break;
                        case MSG_PROGRESS_DISMISS:
                            activity.hideProgress();
                            break;
                        // Each outcome message of a thread hides the progress bar before acting,
                        // pairing with the MSG_PROGRESS_SHOW that the thread sent when it started.
                        case MSG_SHARE_PROJECT:
                            activity.hideProgress();
                            activity.postSaveThread(msg.obj);
                            break;
                        case MSG_LOAD_PROJECT_OK:
                            activity.hideProgress();
                            activity.postLoadThread(msg.obj);
                            break;
                        case MSG_SAVE_START:
                            activity.startSaveThread();
                            break;
                        case MSG_LOAD_PROJECT_FAIL:
                            activity.hideProgress();
                            activity.crashLoadData();
                            break;
                        case MSG_CHECK_VIEW_OUT_OF_FRAME:
                            activity.modifyOutofRectangle((View)msg.obj);
                            break;
                        case MSG_CHECK_STICKER_OUT_OF_FRAME:
                            activity.modifyOutofRectangleSticker();
                            break;
                        case MSG_UPDATE_STYLE:
                            activity.applyStyleData();
                            break;
                    }
                }
            }
        }
    }

    private Unregistrar mUnregistrarKeyboard;
    private FolderProvider mFolderProvider;
    private FontProvider mFontProvider;
    /**
     * Non-null from startSaveThread until postSaveThread clears it; onBack and startSaveThread
     * test isAlive on it so a second save or a back press cannot start during a save.
     */
    private SaveThread mSaveThread;
    public UICallBackHandler mUICallBackHandler;

    ShareView mShareView;
    FrameLayout mSaveFrame;
    FrameLayout mViewAllFrame;
    ViewGroup mBaseRootView;
    ImageView mBaseImageView;
    ProgressBar mProgressbar;
    LinearLayout mDetailFrame;
    FrameLayout mDetailTopContents;
    FrameLayout mDetailContents;
    MenuEdit mMenuEdit;
    FrameLayout mStickerFrame;
    FrameLayout mTextFrame;
    ImageView mEditOK;
    ImageButton mEditTextOK;
    AspectFrameLayout mEditFrameRoot;
    EditImageView mEditImageView;
    EditText mEditText;
    TextView mSignText;
    DayTimeView mDayTimeView;
    /**
     * Menu names from R.array.edit_menu; showDetailMenu chooses a menu by the index of the tapped
     * name in this array.
     */
    String[] mMenuArray;
    int[] mStyleColors;
    /**
     * Key of the project being edited, null for a new edit; SaveThread then makes one from the
     * current time.
     */
    private String  mProjectKey;
    /**
     * Null for a new edit. When set, a finished save returns RESULT_OK and closes the screen
     * instead of showing the share view, and the sticker question in postLoadThread is skipped.
     */
    private String  mProjectPath;
    private String  mBitmapPath;
    /**
     * Snapshot of the text field taken when the style menu opens and reused by the full style
     * list; it is recycled before each new snapshot and in onDestroy.
     */
    private Bitmap  mTextBitmap;
    /**
     * The decoded background and its blurred copy, both owned here once postLoadThread receives
     * them and recycled in onDestroy.
     */
    private Bitmap  mBackGroundBitmap;
    private Bitmap  mBackGroundBitmapBlur;
    /**
     * When true, a finished save shows nothing and keeps the screen open.
     */
    private boolean mIsUploadTask;
    public TextData  mDataText;
    public SignData  mDataSign;
    public DateData  mDataDate;
    public StyleData mDataStyle;
    public List<StickerData> mDataStickers;
    /**
     * How far, in pixels, a dragged view may reach past each edge of the image before
     * modifyOutofRectangle pulls it back.
     */
    private int mTextPaddingSize;

    /**
     * Views must be bound by setupView before the handler, providers and listeners are set up, and
     * the handler must exist before startLoadThread, because the load thread posts to it at once.
     * Without an intent or extras bundle the screen reports a load error and returns before any
     * listener is attached.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit);

        setupView();

        FirebaseApp.initializeApp (this);

        // Clears Glide's memory cache before the large background bitmaps are decoded; onDestroy
        // clears it again.
        Glide.get(this).clearMemory();

        //  init service
        mUICallBackHandler  = new UICallBackHandler(this);
        mFolderProvider     = FolderProvider.getInstance(this);
        mFontProvider       = FontProvider.getInstance(mFolderProvider);

        mEditImageView.setSampleView(false);

        // Read once here and used by modifyOutofRectangle as the allowed overhang.
        mTextPaddingSize = getResources().getDimensionPixelSize(R.dimen.edittext_padding);
        mIsUploadTask    = false;

        //  init data
        mProjectPath     = null;
        mBitmapPath      = null;
        mBackGroundBitmap = null;
        mBackGroundBitmapBlur = null;
        mDataDate        = new DateData();
        mDataSign        = new SignData();
        mDataStyle       = new StyleData();
        mDataText        = new TextData();
        mDataStickers    = new ArrayList<>();


        //  get intent
        int styleColor = Color.WHITE;
        float styleRatio = 1.0f;
        boolean isLoad = false;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                isLoad = true;
                if (extras.containsKey(EXTRA_KEY_PROJECT_PATH)) mProjectPath = extras.getString(EXTRA_KEY_PROJECT_PATH);
                if (extras.containsKey(EXTRA_KEY_BITMAP_PATH))  mBitmapPath  = extras.getString(EXTRA_KEY_BITMAP_PATH);
                if (extras.containsKey(EXTRA_KEY_STYLE_COLOR))  styleColor   = extras.getInt(EXTRA_KEY_STYLE_COLOR);
                if (extras.containsKey(EXTRA_KEY_STYLE_RATIO))  styleRatio   = extras.getFloat(EXTRA_KEY_STYLE_RATIO);
                if (extras.containsKey(EXTRA_KEY_UPLOAD))       mIsUploadTask= extras.getBoolean(EXTRA_KEY_UPLOAD);
            }
        }
        // Any extras bundle counts as a load, even one with none of the keys; then both paths stay
        // null and StartThread takes the new-edit branch with the defaults above.
        if (!isLoad) { crashLoadData(); return; }



        // Tapping a bottom menu item opens, or if one is already open closes, the matching detail
        // panel.
        mMenuEdit.setOnEditSelectedListener(new MenuEdit.OnMenuSelectedListener() {
            @Override
            public void onSelected (String menuName) {
                showDetailMenu(menuName);
            }
        });

        // Swaps the save button for the text-done button while the keyboard is up. When the
        // keyboard goes away the field loses focus, which runs its focus listener and stores the
        // typed text in mDataText.
        mUnregistrarKeyboard = KeyboardVisibilityEvent.registerEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    mEditTextOK.setVisibility(View.VISIBLE);
                    mEditOK.setVisibility(View.GONE);
                    // Puts the caret after the last character so typing continues at the end of
                    // the text.
                    mEditText.setSelection(mEditText.length());
                }
                else {
                    mEditTextOK.setVisibility(View.GONE);
                    mEditOK.setVisibility(View.VISIBLE);
                    if (isEditFocus()) {
                        mEditText.clearFocus();
                    }
                }
            }
        });

        // Modes for ViewTouchListener: 1 text field, 2 sign, 3 date, and 5 sticker (see
        // applyStickerData). The mode picks which editor a tap opens and which data object a drag
        // updates.
        mEditText.setCustomSelectionActionModeCallback(new EditActionStyleCallback(mEditText));
        mEditText.setOnTouchListener(new ViewTouchListener(mEditText,1));
        mSignText.setOnTouchListener(new ViewTouchListener(mSignText,2));
        mDayTimeView.setOnTouchListener(new ViewTouchListener(mDayTimeView,3));



        // Starts with the detail panel hidden; this also shows the save button with its slide-in
        // animation.
        hideDetailMenu();
        mShareView.enableCheckBackDialog();
        mShareView.setVisibility(View.GONE);
        // Paints the base view in the launch color right away, before the load thread has produced
        // the background.
        mBaseImageView.setBackgroundColor(styleColor);

        // A square layout is used until postLoadThread calls setLayoutUi again with the aspect
        // stored in the style data.
        setLayoutUi(1.0);
        // The load result arrives later through MSG_LOAD_PROJECT_OK or MSG_LOAD_PROJECT_FAIL;
        // until then the window ignores touches because of showProgress.
        startLoadThread(styleColor, styleRatio);


        // Opens a full-screen picker with a banner ad and a list of the lines in listItem;
        // choosing one fills the text field with it.
        ImageView shayri = (ImageView) findViewById(R.id.shayri);
        shayri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(
                        EditActivity.this,
                        android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                dialog.setContentView(R.layout.shayari_pic);
                LinearLayout adMobView;

                adMobView = (LinearLayout) dialog.findViewById(R.id.ll_ad_container);
                Context appContext = getApplicationContext();
                // The banner is built with the application context, starts loading its ad, and is
                // then placed in the dialog's container after any earlier children are removed.
                AdView mAdView = new AdView(appContext);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(Utilitie.admobbanner);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                if (adMobView != null) {
                    adMobView.removeAllViews();
                }
                adMobView.addView(mAdView);


                // The adapter gets the same array the click handler indexes, so position maps
                // straight to listItem.
                ListView listView = (ListView) dialog.findViewById(R.id.listView_shayri);
                final shayri_adpter adapter = new shayri_adpter(EditActivity.this, listItem);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        // The chosen line replaces the whole field text and is applied as on
                        // focus loss, so the text data holds it at once.
                        String item = listItem[position];

                        mEditText.setText(item);
                        mEditText.setBackgroundResource(android.R.color.transparent);
                        mEditText.setHint("");
                        applyTextData();
                        applyStyleData();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The keyboard listener switches the two buttons only when visibility changes, so on return to
     * the screen they are set from the current focus instead.
     */
    @Override
    public void onResume() {
        super.onResume ();
        if (isEditFocus()) {
            mEditOK.setVisibility(View.GONE);
            mEditTextOK.setVisibility(View.VISIBLE);
        }
        else {
            mEditOK.setVisibility(View.VISIBLE);
            mEditTextOK.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding the keyboard also clears the text field's focus, which stores its text in mDataText
     * before the screen goes to the background.
     */
    @Override
    public void onPause() {
        super.onPause ();
        hideSoftKeyInput();
    }

    /**
     * Image views are cleared before the bitmaps are recycled so no view is left pointing at a
     * recycled bitmap. Pending messages, animation listeners and touch listeners are then removed
     * so nothing calls back into the destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers the path where onCreate returned early, after setupView had still
        // run.
        if (mBaseImageView != null)
            mBaseImageView.setImageBitmap(null);
        mEditImageView.setImageBitmap(null, null);
        if (mTextBitmap!= null && !mTextBitmap.isRecycled()) {
            mTextBitmap.recycle();
            mTextBitmap = null;
        }
        if (mBackGroundBitmap!= null && !mBackGroundBitmap.isRecycled()) {
            mBackGroundBitmap.recycle();
            mBackGroundBitmap = null;
        }
        if (mBackGroundBitmapBlur != null && !mBackGroundBitmapBlur.isRecycled()) {
            mBackGroundBitmapBlur.recycle();
            mBackGroundBitmapBlur = null;
        }
        mShareView.release();

        if (mUnregistrarKeyboard != null) {
            mUnregistrarKeyboard.unregister();
        }
        // Passing null removes every queued message and callback of the handler, including late
        // thread results.
        mUICallBackHandler.removeCallbacksAndMessages(null);
        mEditText.setCustomSelectionActionModeCallback(null);
        mEditOK.animate().setListener(null);
        mDetailFrame.animate().setListener(null);

        mEditText.setOnTouchListener(null);
        mSignText.setOnTouchListener(null);
        mDayTimeView.setOnTouchListener(null);

        Glide.get(this).clearMemory();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * The sign, date and sticker screens write their results into the text folder, so those cases
     * reload the file rather than read the Intent. The sticker detail screen instead returns an
     * index and a JSON sticker in the extras, and it is handled for any result code. Canceled
     * results from the other three leave the current data alone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SIGN && resultCode == RESULT_OK) {
            mDataSign = DataInstance.LoadSignData(mFolderProvider.getTextDir());
            applySignData();
        }
        else if (requestCode == REQUEST_CODE_DATE && resultCode == RESULT_OK) {
            mDataDate = DataInstance.LoadDateData(mFolderProvider.getTextDir());
            applyDateData();
        }
        else if (requestCode == REQUEST_CODE_STICKER && resultCode == RESULT_OK) {
            mDataStickers = DataInstance.LoadStickerDatas(mFolderProvider.getTextDir());
            applyStickerData();
        }
        else if (requestCode == REQUEST_CODE_STICKER_DETAIL) {
            // With missing extras the index stays -1 and the sticker null, so remove and modify
            // leave the list as it is but still rebuild the sticker views.
            int index = -1;
            StickerData stickerData = null;
            Bundle extras = data != null ? data.getExtras() : null;
            if (extras != null) {
                if (extras.containsKey("index"))
                    index = extras.getInt("index");
                if (extras.containsKey("stickerdata"))
                    stickerData = JSON.parseObject(extras.getString("stickerdata"), StickerData.class);
            }

            // The detail screen is opened only for an existing sticker, so an add result is logged
            // and changes nothing.
            if (resultCode == StickerDetailActivity.RESULT_CODE_STICKER_ADD) {
                LogUtils.e("Sticker is not Add Mode......error");
            }
            else if (resultCode == StickerDetailActivity.RESULT_CODE_STICKER_REMOVE) {
                // Example: with three stickers, index 2 removes the last one, while index 3 or -1
                // removes nothing; the views are rebuilt in every case.
                if (index >= 0) {
                    if (mDataStickers != null && index < mDataStickers.size()) {
                        mDataStickers.remove(index);
                    }
                }
                applyStickerData();


            }
            else if (resultCode == StickerDetailActivity.RESULT_CODE_STICKER_MODIFY) {

                // The returned sticker replaces the entry at the same index, so its order among
                // the stickers, and the index of the others, stays the same.
                if (stickerData != null) {
                    if (mDataStickers != null && index >= 0 && index < mDataStickers.size()) {
                        mDataStickers.set(index, stickerData);
                    }
                }
                applyStickerData();
            }

        }
    }

    /**
     * Binds every view field and the button listeners; the rest of onCreate and every later method
     * rely on these fields being set first.
     */
    private void setupView() {
        mStyleColors = getResources().getIntArray(R.array.style_colors);
        mMenuArray = getResources().getStringArray(R.array.edit_menu);

        mBaseRootView = (ViewGroup) findViewById(R.id.base_root);
        mBaseImageView = (ImageView) findViewById(R.id.base_imageview);
        mDetailFrame = (LinearLayout) findViewById(R.id.edit_menu_detail_frame);
        mViewAllFrame= (FrameLayout) findViewById(R.id.viewall_layout);
        mMenuEdit = (MenuEdit) findViewById(R.id.edit_menu_edit);
        mDetailContents = (FrameLayout) findViewById(R.id.edit_menu_detail_contents);
        mDetailTopContents = (FrameLayout) findViewById(R.id.edit_menu_detail_top_contents);
        mSaveFrame  = (FrameLayout)findViewById(R.id.editframe_saveframe);
        mStickerFrame = (FrameLayout)findViewById(R.id.editframe_stiker_frame);
        mEditFrameRoot = (AspectFrameLayout)findViewById(R.id.editframe_root);
        mTextFrame  = (FrameLayout)findViewById(R.id.editframe_text);
        mEditImageView = (EditImageView)findViewById(R.id.editframe_imageview);
        mEditText  = (EditText)findViewById(R.id.editframe_edittext);
        mSignText  = (TextView)findViewById(R.id.editframe_signtext);
        mDayTimeView = (DayTimeView)findViewById(R.id.editframe_timeframe);
        mProgressbar = (ProgressBar)findViewById(R.id.circle_progressbar);
        mShareView   = (ShareView)findViewById(R.id.share_view);
        mEditOK      = (ImageView)findViewById(R.id.edit_ok);
        mEditTextOK  = (ImageButton)findViewById(R.id.edit_text_ok);



        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        findViewById(R.id.edit_menu_detail_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDetailMenu();
            }
        });
        mEditTextOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyInput();
            }
        });
        // The keyboard is hidden first so the focus listener stores the typed text before the save
        // starts. The save is requested by message, so startSaveThread runs on a later turn of the
        // handler and snapshots the views as they are then.
        mEditOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyInput();
                PreferenceUtils.addHomeStartCount(EditActivity.this);
                mUICallBackHandler.sendEmptyMessage(UICallBackHandler.MSG_SAVE_START);
            }
        });

        // Gaining focus shows the editing background with a blank hint. Losing focus shows the
        // placeholder background and hint when the field is empty and a transparent one otherwise,
        // then stores the text and reapplies text and style so the image view's text area matches
        // the new size.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEditText.setBackgroundResource(R.drawable.shape_edit_edittext_back);
                    mEditText.setHint("   ");
                }
                else {
                    if (mEditText.length() <= 0) {
                        mEditText.setBackgroundColor(ContextCompat.getColor(EditActivity.this, R.color.blur2));
                        mEditText.setHint(R.string.edit_touch_message);
                        clearEditTextPos();
                    }
                    else {
                        mEditText.setBackgroundResource(android.R.color.transparent);
                        mEditText.setHint("");
                    }
                    // Runs for both the empty and non-empty case, so an emptied field also clears
                    // the stored text.
                    mDataText.setText(mEditText.getText().toString());
                    applyTextData();
                    applyStyleData();
                }
            }
        });


    }


    /**
     * Back is handled in order: ignored during a save; if the share view shows, a dialog offers to
     * return to the main screen or hide the share view; an open full list closes and reopens its
     * panel; an open panel closes; a focused text field loses its keyboard; only then does a
     * dialog confirm leaving.
     */
    private void onBack() {

        //  save thread check
        if (mSaveThread != null && mSaveThread.isAlive()) return;

        if (mShareView.getVisibility() == View.VISIBLE) {

            new DialogBase(this).setBaseTitle(R.string.edit_move_back)
                    .setColorBtn(R.string.edit_move_ok, new DialogBase.OnListener() {
                    @Override
                    public void onClick() {
                    // CLEAR_TOP with SINGLE_TOP brings back the running MainActivity and closes
                    // the activities above it in the task, this one included.
                    Intent intent = new Intent(EditActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    }
                    }).setNormalBtn(R.string.edit_move_cancel, new DialogBase.OnListener() {
                    @Override
                    public void onClick() {
                    mShareView.setVisibility(View.GONE);
                    }
                    }).show();
        }
        else if (!closeViewAll()) {
            // hideSoftKeyInput returns true when it took the focus away, so a back press that only
            // closes the keyboard does not also show the leave dialog.
            if (isShowDetailMenu()) hideDetailMenu();
            else if (!hideSoftKeyInput()) {
                new DialogBase(this).setBaseTitle(R.string.edit_move_back).setNormalBtn(R.string.common_ok, new DialogBase.OnListener() {
                    @Override
                    public void onClick() {
                        // Closing the handler first means a result that arrives while the activity
                        // finishes is ignored by handleMessage.
                        mUICallBackHandler.closeHandle();
                        finish();
                    }
                }).show();
            }
        }
    }


    /**
     * The screen size in pixels goes to the thread so the background can be decoded no larger than
     * the display needs.
     */
    private void startLoadThread(int color, float ratio) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        new StartThread(mFolderProvider, mFontProvider, mUICallBackHandler, mProjectPath, mBitmapPath, color, ratio, dm.widthPixels, dm.heightPixels).start();
    }

    /**
     * Payload of MSG_LOAD_PROJECT_OK; the bitmaps stay null when there was no background path, and
     * the project key stays null for a new edit.
     */
    static class StartThreadResult {
        Bitmap _bitmap;
        Bitmap _bitmapBlur;
        String _bitmapPath;
        String _projectKey;
        StartThreadResult() {
            this._bitmap = null;
            this._bitmapBlur = null;
            this._bitmapPath = null;
            this._projectKey = null;
        }
    }

    /**
     * Prepares the text-folder data and decodes the background off the main thread. The thread
     * keeps only the handler, not the activity, and every outcome ends in one message:
     * MSG_LOAD_PROJECT_OK with the result or MSG_LOAD_PROJECT_FAIL.
     */
    static class StartThread extends Thread {
        private FolderProvider mFolderProvider;
        private FontProvider mFontProvider;
        private UICallBackHandler mCallback;
        private String mProjectFilePath;
        private String mBitmapFilePath;
        private int    mColor;
        private float  mRatio;
        private int mScreenWidth;
        private int mScreenHeight;

        StartThread(FolderProvider folderProvider,
                    FontProvider fontProvider,
                    UICallBackHandler callback,
                    String projectPath, String bitmapPath, int color, float ratio, int screenWidth, int screenHeight) {
            this.mFolderProvider = folderProvider;
            this.mFontProvider   = fontProvider;
            this.mCallback       = callback;
            this.mProjectFilePath= projectPath;
            this.mBitmapFilePath = bitmapPath;
            this.mColor          = color;
            this.mRatio          = ratio;
            this.mScreenWidth = screenWidth;
            this.mScreenHeight = screenHeight;
        }

        @Override
        public void run() {
            super.run();

            // Shows the progress bar, which also blocks touches until one of the outcome messages
            // hides it.
            mCallback.sendEmptyMessage(UICallBackHandler.MSG_PROGRESS_SHOW);

            StartThreadResult result = new StartThreadResult();
            result._projectKey  = null;
            result._bitmapPath  = mBitmapFilePath;
            result._bitmap      = null;
            result._bitmapBlur  = null;

            try {
                // Reopening a project copies each of its parts into the text folder, because
                // postLoadThread and the sub-screens read the data from there and not from the
                // project object.
                if (mProjectFilePath != null) {
                    ProjectData loadData = DataInstance.LoadProjectData(new File(mProjectFilePath));
                    if (loadData != null) {
                        result._bitmapPath = loadData.getSrcpath();
                        DataInstance.SaveDateData(loadData.getDate(), mFolderProvider.getTextDir());
                        DataInstance.SaveSignData(loadData.getSign(), mFolderProvider.getTextDir());
                        DataInstance.SaveTextData(loadData.getText(), mFolderProvider.getTextDir());
                        DataInstance.SaveStyleData(loadData.getStyle(), mFolderProvider.getTextDir());
                        DataInstance.AddStickerDatas(loadData.getStickers(), mFolderProvider.getTextDir());
                        // A project without a stored source path loads with no background; both
                        // bitmaps then stay null.
                        if (result._bitmapPath != null) {
                            result._bitmap = loadBackGroundBitmap(result._bitmapPath);
                            result._bitmapBlur = createBlurBitmap(result._bitmap);
                            saveBlurBitmap(result._bitmapBlur);
                        }
                        result._projectKey = loadData.getKey();
                    }
                    else {
                        LogUtils.e(new Exception("Fail Load My Project"));
                        mCallback.sendEmptyMessage(UICallBackHandler.MSG_LOAD_PROJECT_FAIL);
                        return;
                    }
                }
                else {
                    // For a new edit the launch ratio is used only without an image. Example: a
                    // 4000 by 3000 image gives 4000/3000 = 1.333, replacing the launch ratio.
                    float ratio = mRatio;
                    if (result._bitmapPath != null) {
                        result._bitmap = loadBackGroundBitmap(result._bitmapPath);
                        result._bitmapBlur = createBlurBitmap(result._bitmap);
                        ratio = ((float)result._bitmap.getWidth())/((float)result._bitmap.getHeight());
                        saveBlurBitmap(result._bitmapBlur);
                    }
                    // The text folder, the launch color and the ratio chosen above are handed to
                    // DataInstance to set up the data of a new edit.
                    DataInstance.RefreshDataSet(mFolderProvider.getTextDir(), mColor, ratio);
                }

                //  convert old font file names to font keys
                convertProjectFont();

                // The result goes to postLoadThread on the handler's side, which takes ownership
                // of both bitmaps.
                mCallback.obtainMessage(UICallBackHandler.MSG_LOAD_PROJECT_OK, result).sendToTarget();

            } catch (Exception e) {
                // Any failure, including a background that could not be decoded, is logged and
                // reported as a failed load.
                LogUtils.e(e);
                mCallback.sendEmptyMessage(UICallBackHandler.MSG_LOAD_PROJECT_FAIL);
            }
        }

        /**
         * Moves data from font file names to font keys. For the text, the sign, the date and every
         * sticker, a stored name that the provider can convert is replaced by the key, the name is
         * cleared, and the font file is copied to the converted name. Each part is read from the
         * files just written by run() and saved back only when changed, except the sticker list,
         * which is saved once after the loop.
         */
        private void convertProjectFont() {

            TextData textData = DataInstance.LoadTextData(mFolderProvider.getTextDir());
            String textFont = textData.getFont();
            if (textFont != null) {
                FontConvert convert = mFontProvider.getFontConvert(textFont);
                if (convert != null) {
                    textData.setFontkey(convert.getKey());
                    textData.setFont(null);
                    DataInstance.SaveTextData(textData, mFolderProvider.getTextDir());
                    copyFile(textFont, convert.getFile());
                    LogUtils.d("~~~~~~~~~~~~~1");
                }
            }

            SignData signData = DataInstance.LoadSignData(mFolderProvider.getTextDir());
            String signFont = signData.getFont();
            if (signFont != null) {
                FontConvert convert = mFontProvider.getFontConvert(signFont);
                if (convert != null) {
                    signData.setFontkey(convert.getKey());
                    signData.setFont(null);
                    DataInstance.SaveSignData(signData, mFolderProvider.getTextDir());
                    copyFile(signFont, convert.getFile());
                    LogUtils.d("~~~~~~~~~~~~~2");
                }
            }

            DateData dateData = DataInstance.LoadDateData(mFolderProvider.getTextDir());
            String dateFont = dateData.getFont();
            if (dateFont != null) {
                FontConvert convert = mFontProvider.getFontConvert(dateFont);
                if (convert != null) {
                    dateData.setFontkey(convert.getKey());
                    dateData.setFont(null);
                    DataInstance.SaveDateData(dateData, mFolderProvider.getTextDir());
                    copyFile(dateFont, convert.getFile());
                    LogUtils.d("~~~~~~~~~~~~~3");
                }
            }

            // Stickers are changed in the loaded list in place and the whole list is written back
            // in one call after the loop.
            List<StickerData> stickers = DataInstance.LoadStickerDatas(mFolderProvider.getTextDir());
            for (StickerData d:stickers) {
                String stickerFont = d.getFont();
                if (stickerFont != null) {
                    FontConvert convert = mFontProvider.getFontConvert(stickerFont);
                    if (convert != null) {
                        d.setFontkey(convert.getKey());
                        d.setFont(null);
                        copyFile(stickerFont, convert.getFile());
                        LogUtils.d("~~~~~~~~~~~~~4");
                    }
                }
            }
            DataInstance.SaveStickerDatas(stickers, mFolderProvider.getTextDir());
        }

        /**
         * Copies a font file inside the font folder. It copies nothing when the source is missing
         * or the target already exists, so running the conversion again never overwrites a file;
         * IO errors are logged and not passed on.
         */
        private void copyFile(String oldfontName, String newfontName) {

            try {
                File oldFile = new File(mFolderProvider.getFontDir(), oldfontName);
                File newFile  = new File(mFolderProvider.getFontDir(), newfontName);
                if (!oldFile.exists()) {
                    LogUtils.d("src file not exist - " + oldFile.getPath());
                }
                else if (newFile.exists()) {
                    LogUtils.d("dest file exist - " + newFile.getPath());
                }
                else {
                    // Creates the parent folders of the target, since the converted name may name
                    // a subfolder.
                    newFile.getParentFile().mkdirs();
                    LogUtils.d("copy from " + oldFile.getPath() + " / to  " + newFile.getPath());
                    FileInputStream oldInput = new FileInputStream(oldFile);
                    FileOutputStream newOutput = new FileOutputStream(newFile);
                    StreamUtils.copy(oldInput, newOutput);
                    oldInput.close();
                    newOutput.close();
                }
            } catch (IOException e) {
                LogUtils.e(e);
            }
        }

        /**
         * Decodes in two passes: the first reads only the size, the second decodes with a sample
         * size chosen so the image fits the limit computed from the screen. An EXIF rotation is
         * then applied by drawing into a new bitmap and recycling the unrotated one.
         */
        private Bitmap loadBackGroundBitmap(String orgPath) {
            int orientation = BitmapUtils.GetExifOrientation(orgPath);
            LogUtils.d("Bitmap Orientation = " + orientation);

            int size = BitmapUtils.CalculateMaxBitmapSize(mScreenWidth, mScreenHeight);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile returns no bitmap and fills in outWidth and
            // outHeight, which CalculateInSampleSize reads.
            Bitmap retImage = BitmapFactory.decodeFile(orgPath, options);
            options.inSampleSize = BitmapUtils.CalculateInSampleSize(options, size, size);

            options.inJustDecodeBounds = false;
            retImage = BitmapFactory.decodeFile(orgPath, options);
            // Taking the value modulo 360 means both 0 and 360 skip the rotation. Example: a 90
            // degree image decoded at 1600 by 1200 comes back at 1200 by 1600.
            if ((orientation%360) != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                Bitmap rotateImage= Bitmap.createBitmap(retImage, 0, 0, retImage.getWidth(), retImage.getHeight(), matrix, false);
                retImage.recycle();
                retImage = rotateImage;
            }
            if (retImage != null) LogUtils.d("Load Back bitmap w = " + retImage.getWidth() + " / h = " + retImage.getHeight());
            return retImage;
        }

        /**
         * Scales the image so its longer side is 480 while keeping its shape, then blurs it with
         * BitmapUtils.blur2. Examples: 1920x1080 gives 480x270, 1080x1920 gives 270x480, and
         * 1000x1000 gives 480x480. A null bitmap throws here, which run() reports as a failed
         * load.
         */
        private Bitmap createBlurBitmap(Bitmap bitmap) {

            int size = 480;
            int width = bitmap.getWidth();
            int height= bitmap.getHeight();
            // Integer division rounds down; for example 1000x700 gives a height of 700*480/1000 =
            // 336.
            if (width > height) {
                width = size;
                height= (bitmap.getHeight()*width) / bitmap.getWidth();
            }
            else {
                if (bitmap.getWidth() < bitmap.getHeight()) {
                    width = (bitmap.getWidth() * size) / bitmap.getHeight();
                }
                else {
                    width = size;
                }
                height= size;
            }

            Bitmap retImage;
            // The copy is scaled only when it shrinks. An image already smaller than 480 on its
            // long side, say 300x200 with a target of 480x320, is blurred at its own size.
            if (width != bitmap.getWidth() || height != bitmap.getHeight()) {
                if (width < bitmap.getWidth() || height < bitmap.getHeight()) {
                    retImage = BitmapUtils.blur2(Bitmap.createScaledBitmap(bitmap, width, height, false), 5, true);
                }
                else {
                    retImage = BitmapUtils.blur2(bitmap, 5, false);
                }
            }
            else {
                retImage = BitmapUtils.blur2(bitmap, 5, false);
            }
            if (retImage != null) LogUtils.d("Load Blur bitmap w = " + retImage.getWidth() + " / h = " + retImage.getHeight());
            return retImage;
        }

        /**
         * Writes the blurred copy as a JPEG at quality 70 to the cache file, whose path the
         * sub-screens receive as background_bitmap; a failure is only logged.
         */
        private void saveBlurBitmap(Bitmap bitmap) {
            try {
                FileOutputStream fOut = new FileOutputStream(mFolderProvider.getBitmapCacheFile());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
                fOut.close();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

    }

    /**
     * Runs on the handler's side after a successful load. It takes the bitmaps and paths from the
     * result, reloads every data part from the text folder, fills the text field, lays out the
     * frame with the stored aspect and applies each part to its view.
     */
    public void postLoadThread(Object msg) {

        if (msg instanceof StartThreadResult) {

            StartThreadResult result = (StartThreadResult)msg;
            // These fields now own the bitmaps created by the thread; onDestroy recycles them.
            mBackGroundBitmap     = result._bitmap;
            mBackGroundBitmapBlur = result._bitmapBlur;
            mProjectKey     = result._projectKey;
            mBitmapPath     = result._bitmapPath;

            // Both bitmaps are needed before either image view is set; otherwise the views keep
            // only the background color.
            if (mBackGroundBitmap != null && mBackGroundBitmapBlur != null) {
                mBaseImageView.setImageBitmap(mBackGroundBitmapBlur);
                mEditImageView.setImageBitmap(mBackGroundBitmap, mBackGroundBitmapBlur);
            }
            // Reloaded from the text folder, where the thread just wrote or prepared the data and
            // converted its fonts.
            mDataDate    = DataInstance.LoadDateData(mFolderProvider.getTextDir());
            mDataSign    = DataInstance.LoadSignData(mFolderProvider.getTextDir());
            mDataText    = DataInstance.LoadTextData(mFolderProvider.getTextDir());
            mDataStyle   = DataInstance.LoadStyleData(mFolderProvider.getTextDir());
            mDataStickers= DataInstance.LoadStickerDatas(mFolderProvider.getTextDir());

            String textStr = mDataText.getText();
            LogUtils.d("data text str = " + textStr);
            // A null or empty text leaves the field showing its placeholder hint and background.
            if (textStr != null && !textStr.isEmpty()) {
                mEditText.setText(textStr);
                mEditText.setBackgroundResource(android.R.color.transparent);
                mEditText.setHint("");
            }

            // For a new edit, any sticker already marked visible in the text folder triggers a
            // question. The colored button keeps them as they are; the other button marks every
            // sticker hidden, saves the list and empties the sticker frame.
            if (mProjectPath == null) {
                boolean isExistSticker = false;
                for (StickerData d:mDataStickers) {
                    if ( d.getVisible()== 1) {
                        isExistSticker = true;
                        break;
                    }
                }
                if (isExistSticker) {
                    new DialogBase(this).setBaseTitle(R.string.edit_sticker_remove_title).setColorBtn(R.string.edit_sticker_remove_yes, new DialogBase.OnListener() {
                            @Override
                            public void onClick() {

                            }
                        }).setNormalBtn(R.string.edit_sticker_remove_no, new DialogBase.OnListener() {
                            @Override
                            public void onClick() {
                                for (StickerData d:mDataStickers) {
                                    if (d.getVisible() == 1) {
                                        d.setVisible(0);
                                    }
                                }
                                DataInstance.SaveStickerDatas(mDataStickers, mFolderProvider.getTextDir());
                                mStickerFrame.removeAllViews();
                            }
                        }).show();
                }
            }

            // The frame now takes the aspect stored in the style data, replacing the square layout
            // set in onCreate.
            setLayoutUi(mDataStyle.getAspect());
            applyTextData();
            applySignData();
            applyDateData();
            applyStickerData();
            // The style is applied through the handler rather than directly, so it runs after this
            // method returns and reads the text field's bounds then.
            mUICallBackHandler.sendEmptyMessage(UICallBackHandler.MSG_UPDATE_STYLE);
        }
    }

    /**
     * Starts a save unless one is running. The picture of the edit frame is taken here, on the
     * main thread, and handed to the thread with the data objects, the project key and the
     * background path.
     */
    public void startSaveThread() {
        if (mSaveThread == null || !mSaveThread.isAlive()) {

            //  write data to text file folder
            mSaveThread = new SaveThread(mFolderProvider,
                    mUICallBackHandler, mDataText, mDataSign,
                    mDataDate, mDataStyle,
                    mDataStickers,
                    BitmapUtils.view2bitmap(mEditFrameRoot, new Rect(0,0,mEditFrameRoot.getWidth(), mEditFrameRoot.getHeight())),
                    mProjectKey,
                    mBitmapPath
            );

            mSaveThread.start();
        }
    }

    /**
     * Writes each data part to the text folder, then, if a picture was taken, stores the picture,
     * a copy of the background and the project JSON in the project folder. The JSON keeps only
     * visible stickers. Re-saving a project deletes the files named in its old JSON and replaces
     * the JSON; any failure is logged and reported as a null path.
     */
    static class SaveThread extends Thread {
        private FolderProvider mFolderProvider;
        private UICallBackHandler mCallback;

        private SignData  mDataSign;
        private DateData  mDataDate;
        private TextData  mDataText;
        private StyleData mDataStyle;
        private List<StickerData> mDataStickers;
        private Bitmap    mOutImage;
        private String    mProjectKey;
        private String    mBackGroundImagePath;

        SaveThread(FolderProvider folderProvider, UICallBackHandler callback,
                   TextData     dtText,
                   SignData     dtSign,
                   DateData     dtDate,
                   StyleData    dtStyle,
                   List<StickerData> dtSticker,
                   Bitmap       outImage,
                   String       projectKey,
                   String       backgroundPath) {
            mFolderProvider = folderProvider;
            mCallback = callback;
            mDataSign = dtSign;
            mDataDate = dtDate;
            mDataText = dtText;
            mDataStyle = dtStyle;
            mDataStickers = dtSticker;
            mOutImage  = outImage;
            mProjectKey= projectKey;
            mBackGroundImagePath = backgroundPath;
        }

        @Override
        public void run() {
            super.run();
            // The progress bar blocks touches until postSaveThread hides it.
            mCallback.sendEmptyMessage(UICallBackHandler.MSG_PROGRESS_SHOW);

            String retPath = null;
            try {
                DataInstance.SaveSignData(mDataSign, mFolderProvider.getTextDir());
                DataInstance.SaveTextData(mDataText, mFolderProvider.getTextDir());
                DataInstance.SaveStyleData(mDataStyle, mFolderProvider.getTextDir());
                DataInstance.SaveDateData(mDataDate, mFolderProvider.getTextDir());
                DataInstance.SaveStickerDatas(mDataStickers, mFolderProvider.getTextDir());
                // Without a picture no project is written and the result path stays null, which
                // postSaveThread reports as a save error.
                if (mOutImage != null) {
                    long currentTime =  System.currentTimeMillis();

                    File dir = mFolderProvider.getProjectDir();
                    // One timestamp names both files. Example: at 1700000000000 the files are
                    // out_1700000000000.jpg and back_1700000000000.jpg.
                    File outFile = new File(dir, "out_" +currentTime+ ".jpg");
                    FileOutputStream fo = new FileOutputStream(outFile);
                    mOutImage.compress(Bitmap.CompressFormat.JPEG, 100, fo);
                    fo.close();
                    // The picture is recycled as soon as it is written; this thread owns it.
                    mOutImage.recycle();

                    String outPath = outFile.getPath();

                    //  copy background image file
                    String desPath = null;
                    // With no background path the project is saved with a null source path.
                    if (mBackGroundImagePath != null) {
                        File orgFile = new File(mBackGroundImagePath);
                        File desFile = new File(dir, "back_" +currentTime+ ".jpg");
                        IOUtils.copyFile(orgFile, desFile);
                        desPath = desFile.getPath();
                    }

                    ProjectData saveProject = new ProjectData();
                    saveProject.setSrcpath(desPath);
                    saveProject.setDestpath(outPath);
                    saveProject.setDate(mDataDate);
                    saveProject.setText(mDataText);
                    saveProject.setSign(mDataSign);
                    saveProject.setStyle(mDataStyle);

                    // Hidden stickers are left out of the project, so reopening it brings back
                    // only those that were shown.
                    List<StickerData> savedStickers = new ArrayList<>();
                    for (StickerData d:mDataStickers) {
                        if (d.getVisible() == 1) savedStickers.add(d);
                    }
                    saveProject.setStickers(savedStickers);

                    // A new project takes the save timestamp as its key, so with the example above
                    // its JSON is p_1700000000000.json; a reopened project keeps its key and so
                    // its JSON name.
                    if (mProjectKey == null) {
                        mProjectKey = String.valueOf(currentTime);
                    }
                    saveProject.setKey(mProjectKey);

                    final String key_name = "p_" + mProjectKey + ".json";
                    File key_file = new File(dir, key_name);
                    // On re-save the old picture and background copy named in the previous JSON
                    // are deleted first, then the JSON itself, so only the newest pair remains.
                    if (key_file.exists()) {
                        ProjectData oldProject = DataInstance.LoadProjectData(key_file);
                        if (oldProject.getSrcpath() != null) {
                            File deleteFile = new File(oldProject.getSrcpath());
                            if (deleteFile.exists()) {
                                deleteFile.delete();
                            }
                        }
                        if (oldProject.getDestpath() != null) {
                            File deleteFile = new File(oldProject.getDestpath());
                            if (deleteFile.exists()) {
                                deleteFile.delete();
                            }
                        }
                        key_file.delete();
                    }
                    DataInstance.SaveProject(saveProject, key_file);
                    // Set only after every step succeeded, so any earlier exception leaves the
                    // path null.
                    retPath = outPath;
                }

            } catch (Exception e) {
                LogUtils.e(e);
            }

            // Sent on every path, success or failure, so the progress bar is always hidden and
            // mSaveThread is cleared.
            mCallback.obtainMessage(UICallBackHandler.MSG_SHARE_PROJECT, retPath).sendToTarget();
        }
    }

    /**
     * Handles the save result on the handler's side. It clears mSaveThread, shows an error for a
     * null path, and on success either returns RESULT_OK and finishes for a reopened project or
     * shows the share view for a new one; upload tasks stop after clearing.
     */
    public void postSaveThread(Object path) {
        mSaveThread = null;

        // Nothing is shown when the activity is already finishing.
        if (!isFinishing()) {
            if (!(path instanceof String)) {
                new DialogBase(this)
                        .setBaseTitle(R.string.save_error)
                        .setNormalBtn(R.string.common_ok, null)
                        .show();
            }
            else {
                if (!mIsUploadTask) {
                    if (mProjectPath != null) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        showSaveView((String) path);
                    }
                }
            }
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches while a thread works; hideProgress clears
     * it again.
     */
    public void showProgress() {
        mProgressbar.setVisibility(View.VISIBLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );
    }
    public void hideProgress() {
        mProgressbar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * The share view fades in only when hidden, so a repeated save just updates its path; the
     * photo alert follows each time.
     */
    public void showSaveView(String path) {
        mShareView.setData(path);
        if (mShareView.getVisibility() == View.GONE) {
            mShareView.setVisibility(View.VISIBLE);
            mShareView.setAlpha(0.5f);
            mShareView.animate().alpha(1.0f).setDuration(300).setListener(null);
        }

        showAddPhotoAlert();
    }

    /**
     * isShown is true only while the panel and all its parents are visible; the panel becomes GONE
     * only at the end of its hide animation, so it still counts as shown during those 300 ms.
     */
    public boolean isShowDetailMenu() {
        return mDetailFrame.isShown();
    }

    /**
     * Opens the panel for a menu name, or closes the open one. Indexes 0 to 3 build a menu view
     * and an optional top bar; indexes 4 to 6 open another screen and return without touching the
     * panel. A name that is null or not in mMenuArray does nothing.
     */
    public void showDetailMenu(String name) {
        if (isShowDetailMenu()) {
            hideDetailMenu();
            return;
        }
        int baseIndex = -1;
        if (name != null) {
            // The loop does not stop at a match, so if a name appeared twice the later index would
            // be used.
            for (int i=0;i<mMenuArray.length;i++) {
                if (mMenuArray[i].equals(name)) {
                    baseIndex = i;
                }
            }
        }

        if (baseIndex >= 0) {
            MenuBase menu = null;
            View topMenu = null;

            switch(baseIndex) {
                // The positions here follow the order of R.array.edit_menu; reordering that array
                // changes which menu each name opens.
                case 0: //  menu Style
                    if (mTextBitmap!=null && !mTextBitmap.isRecycled()) {
                        mTextBitmap.recycle();
                        mTextBitmap = null;
                    }

                    // The snapshot covers the text field at its dragged position, since getRect
                    // adds the translation to the layout bounds.
                    mTextBitmap = BitmapUtils.view2bitmap(mEditText, getRect(mEditText));

                    final MenuStyle menuStyle = new MenuStyle(this);
                    menu = menuStyle;
                    menuStyle.setViewParams(
                            mBackGroundBitmap, mBackGroundBitmapBlur, mTextBitmap,
                            mEditImageView.getWidth(),
                            mDataStyle.getStyle(),
                            mDataStyle.getColor(),
                            mDataStyle.getAlpha(),
                            mDataStyle.getBlur()==1
                    );
                    menuStyle.setOnStyleSelectedListener(new PageStyle.OnStyleSelectedListener() {
                        @Override
                        public void onSelected(int value) {
                            mDataStyle.setStyle(value);
                            // Picking a style also resets the alpha to that style's default from
                            // EditConfig, so a custom alpha does not carry over to a new style.
                            mDataStyle.setAlpha(EditConfig.GetStyleAlpha(value));
                            clearEditTextPos();
                            mUICallBackHandler.sendEmptyMessage(UICallBackHandler.MSG_UPDATE_STYLE);
                            menuStyle.setStyle(mDataStyle.getStyle(), mDataStyle.getColor(), mDataStyle.getAlpha(), mDataStyle.getBlur() == 1);
                            menuStyle.updateMenu();
                        }

                        @Override
                        public void onChangeAlpha(int value) {
                            mDataStyle.setAlpha(value);
                            mUICallBackHandler.sendEmptyMessage(UICallBackHandler.MSG_UPDATE_STYLE);
                        }

                        @Override
                        public void onViewAll() {
                            hideDetailMenu();
                            showViewAll(0);
                        }
                    });


                    final MenuTopStyle topStyle = new MenuTopStyle(this);
                    topMenu = topStyle;
                    // The top bar gets the blur flag and color so its controls start from the
                    // current style.
                    topStyle.setColor((mDataStyle.getBlur() == 1), mDataStyle.getColor());
                    topStyle.setOnStyleColorSelectedListener(new MenuTopStyle.OnStyleColorSelectedListener() {
                        @Override
                        public void onSelectedColor(int color) {
                            mDataStyle.setColor(color);
                            mUICallBackHandler.sendEmptyMessage(UICallBackHandler.MSG_UPDATE_STYLE);
                            menuStyle.updateMenu();
                        }

                        @Override
                        public void onCheckBlur(boolean check) {
                            mDataStyle.setBlur(check?1:0);
                            mUICallBackHandler.sendEmptyMessage(UICallBackHandler.MSG_UPDATE_STYLE);
                            menuStyle.updateMenu();
                        }
                    });
                    // The blur box is offered only when there is a background image to blur.
                    topStyle.setVisibleBlurBox(mBackGroundBitmap != null);

                    break;
                case 1: //  menu Font
                    MenuFont menuFont = new MenuFont(this);
                    menu = menuFont;
                    Log.println(Log.ASSERT, "mDataText", mDataText.getFontkey() + "");
                    // Choosing a font stores its key, reapplies the text, then updates the style
                    // through the handler so the text area follows the new size.
                    menuFont.setFont(mDataText.getFontkey(), new FontViewListener() {
                        @Override
                        public void onSelected(int key) {
                            mDataText.setFontkey(key);
                            applyTextData();
                            mUICallBackHandler.sendEmptyMessage(UICallBackHandler.MSG_UPDATE_STYLE);
                        }

                        @Override
                        public void onClose() {
                        }

                        @Override
                        public void onViewAll() {
                            hideDetailMenu();
                            showViewAll(1);
                        }
                    });

                    MenuTopFont topFont = new MenuTopFont(this);
                    topMenu = topFont;
                    // Size changes are applied at once, like font changes, and the style follows
                    // through the handler.
                    topFont.setSize(mDataText.getSize());
                    topFont.setOnFontSizeChangeListener(new MenuTopFont.OnFontSizeChangeListener() {
                        @Override
                        public void onChanged(int size) {
                            mDataText.setSize(size);
                            applyTextData();
                            mUICallBackHandler.sendEmptyMessage(UICallBackHandler.MSG_UPDATE_STYLE);
                        }
                    });
                    break;

                case 2: //  menu Color
                    final MenuColor menuColor = new MenuColor(this);
                    menu = menuColor;
                    // Color and alignment change only the text, so these callbacks reapply the
                    // text without updating the style.
                    menuColor.setColor(mDataText.getColor());
                    menuColor.setOnColorSelectedListener(new PageColors.OnColorSelectedListener() {
                        @Override
                        public void onSelected(int color) {
                            mDataText.setColor(color);
                            applyTextData();
                            menuColor.updateColor(color);
                        }

                        @Override
                        public void onViewAll() {
                            hideDetailMenu();
                            showViewAll(2);
                        }
                    });

                    final MenuTopAlign topAlign = new MenuTopAlign(this);
                    topMenu = topAlign;
                    topAlign.setAlign(mDataText.getAlign());
                    topAlign.setOnFontAlignSelectedListener(new MenuTopAlign.OnFontAlignSelectedListener() {
                        @Override
                        public void onSelected(int align) {
                            mDataText.setAlign(align);
                            applyTextData();
                        }
                    });
                    break;

                case 3:
                    final MenuEffect menuEffect = new MenuEffect(this);
                    menu = menuEffect;
                    // The effect menu receives mDataText itself and changes it directly; the
                    // callback only reapplies text and style.
                    menuEffect.setUpdateListener(mDataText, new MenuEffect.OnUpdateListener() {
                        @Override
                        public void onUpdate() {
                            applyTextData();
                            mUICallBackHandler.sendEmptyMessage(UICallBackHandler.MSG_UPDATE_STYLE);
                        }
                    });
                    break;

                // The sub-screen cases return before the panel is filled, so it stays hidden and
                // the save button keeps its place.
                case 4:
                    moveSignActivity();
                    return;

                case 5:
                    moveTimeActivity();
                    return;

                case 6:
                    moveStickerActivity();
                    return;
            }
            // Old contents are removed before adding, since the panel holds one menu at a time.
            mDetailContents.removeAllViews();
            mDetailTopContents.removeAllViews();
            mDetailContents.addView(menu);
            if (topMenu != null) {
                mDetailTopContents.addView(topMenu);
            }
            // The panel slides up 300 px while fading in, and the save button slides right while
            // fading out and becomes GONE at the end of its animation.
            mDetailFrame.setVisibility(View.VISIBLE);
            mDetailFrame.setAlpha(0.0f);
            mDetailFrame.setTranslationY(300);
            mDetailFrame.animate().alpha(1.0f).translationY(0.0f).setDuration(300).setListener(null);
            mEditOK.setAlpha(1.0f);
            mEditOK.setTranslationX(0.0f);
            mEditOK.animate().alpha(0.0f).translationX(300).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mEditOK.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Reverses showDetailMenu: the panel slides down and fades, and only at the end of the
     * animation becomes GONE and drops its menu views, while the save button slides back in at
     * once.
     */
    public void hideDetailMenu() {
        mDetailFrame.setAlpha(1.0f);
        mDetailFrame.setTranslationY(0);
        mDetailFrame.animate().alpha(0.0f).translationY(300).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mDetailFrame.setVisibility(View.GONE);
                mDetailContents.removeAllViews();
                mDetailTopContents.removeAllViews();
            }

        });

        mEditOK.setVisibility(View.VISIBLE);
        mEditOK.setAlpha(0.0f);
        mEditOK.setTranslationX(300);
        mEditOK.animate().alpha(1.0f).translationX(0.0f).setDuration(300).setListener(null);

    }

    /**
     * Shows the full list for a flag: 0 for styles, 1 for fonts, 2 for colors; any other flag
     * leaves the frame hidden. The style list reuses mTextBitmap from the style panel, from which
     * it is opened.
     */
    public void showViewAll(int flag) {

        // Only one full list is shown at a time; closeViewAll relies on the list being child 0.
        if (mViewAllFrame.getChildCount() > 0) {
            mViewAllFrame.removeAllViews();
        }

        View detailView = null;
        if (flag == 0) {
            ViewAllStyle style = new ViewAllStyle(this);
            detailView = style;
            style.setViewParams(
                    mBackGroundBitmap,
                    mBackGroundBitmapBlur, mTextBitmap,
                    mEditImageView.getWidth(),
                    mDataStyle.getStyle(),
                    mDataStyle.getColor(),
                    mDataStyle.getBlur() == 1
            );
            style.setListener(new ViewAllStyle.OnStyleAllListener() {
                @Override
                public void onSelected(int value) {
                    mDataStyle.setStyle(value);
                    mDataStyle.setAlpha(EditConfig.GetStyleAlpha(value));
                    clearEditTextPos();
                    mUICallBackHandler.sendEmptyMessage(UICallBackHandler.MSG_UPDATE_STYLE);
                    closeViewAll();
                }
                @Override
                public void onClose() {
                    closeViewAll();
                }
            });
        }
        else if (flag == 1) {
            int key = mDataText.getFontkey();
            ViewAllFont font = new ViewAllFont(this);
            detailView = font;
            font.setListener(new FontViewListener() {
                @Override
                public void onSelected(int key) {
                    mDataText.setFontkey(key);
                    applyTextData();
                    mUICallBackHandler.sendEmptyMessage(UICallBackHandler.MSG_UPDATE_STYLE);
                    closeViewAll();
                }
                @Override
                public void onClose() {
                    closeViewAll();
                }

                @Override
                public void onViewAll() {
                }
            });
            // The current font key is read before the list is built, so the list marks the font in
            // use.
            font.setCheckedFont(key);
        }
        else if (flag ==2) {
            int color = mDataText.getColor();
            ViewAllColor viewColor = new ViewAllColor(this);
            detailView = viewColor;
            viewColor.setListener(new ViewAllColor.OnColorAllListener() {
                @Override
                public void onSelectedColor(int value) {
                    mDataText.setColor(value);
                    applyTextData();
                    closeViewAll();
                }

                @Override
                public void onClose() {
                    closeViewAll();
                }
            });
            viewColor.setCheckedColor(color);
        }
        // The frame is made visible only when a list was built.
        if (detailView != null) {
            mViewAllFrame.addView(detailView);
            mViewAllFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when a full list was open. Before emptying the frame it reopens the panel the
     * list came from, using the same menu strings that showDetailMenu looks up in mMenuArray.
     */
    public boolean closeViewAll() {
        boolean ret = false;
        if (mViewAllFrame.getChildCount() > 0) {
            ret = true;
            View detailView = mViewAllFrame.getChildAt(0);
            if (detailView instanceof ViewAllColor) {
                // The string must match an entry of R.array.edit_menu, or showDetailMenu finds no
                // index and reopens nothing.
                showDetailMenu(getString(R.string.edit_menu_font_color));
            }
            else if (detailView instanceof ViewAllStyle) {
                showDetailMenu(getString(R.string.edit_menu_style));
            }
            else if (detailView instanceof ViewAllFont) {
                showDetailMenu(getString(R.string.edit_menu_font));
            }
        }
        mViewAllFrame.removeAllViews();
        mViewAllFrame.setVisibility(View.GONE);
        return ret;
    }

    /**
     * Forced showing opens the keyboard even though the focus came from code rather than a user
     * tap.
     */
    public void showSoftKeyInput() {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Acts only when the text field holds the focus, and returns whether it did. Clearing the
     * focus runs the field's focus listener, so the text is stored as well.
     */
    public boolean hideSoftKeyInput() {
        boolean ret = false;
        View view = this.getCurrentFocus();
        if (view != null && view.getId() == R.id.editframe_edittext) {
            ret = true;
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            mEditText.clearFocus();
        }
        return ret;
    }

    /**
     * True only when the current focus is the text field itself, not any other view.
     */
    public boolean isEditFocus() {
        boolean ret = false;
        View view = this.getCurrentFocus();
        if (view != null && view.getId() == R.id.editframe_edittext) {
            ret = true;
        }
        return ret;
    }

    /**
     * ratio is width over height and must be positive. This splits the screen height between the
     * edit frame and the menu. Example on a 1080x2220 screen with a 150 px top bar and a 200 px
     * dense menu: ratio 1.0 gives a 1080 px frame and a 990 px menu. Ratio 0.5625 leaves 150 px,
     * which is within a third of the width (360), so the menu drops to 200 px, the frame gets 1870
     * and setMenuSize(0) runs. Ratio 1.78 would leave about 1464 px, more than the 990 a square
     * leaves, so the frame is held at 1080 and the menu at 990.
     */
    private void setLayoutUi(double ratio) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // topSize is the top bar and menuHeight the dense menu height, both from dimension
        // resources.
        int topSize  = getResources().getDimensionPixelSize(R.dimen.listitem_1_height);
        double preValue = dm.widthPixels;
        preValue /= ratio;
        int imageHeight =(int)preValue;
        int defHeight = imageHeight;
        int restHeight= dm.heightPixels - (topSize + imageHeight);
        int menuHeight= getResources().getDimensionPixelSize(R.dimen.listitem_2_dense_height);

        // remainHeight is what a square frame would leave below the bar; it caps the menu for tall
        // images.
        int remainHeight = dm.heightPixels - (topSize + dm.widthPixels);
        // On screens where even a square frame leaves a third of the width or less, the menu
        // starts at its dense height whatever the ratio.
        if (remainHeight <= (dm.widthPixels / 3)) {
            restHeight= menuHeight;
            defHeight = dm.heightPixels - (topSize + menuHeight);
        }

        // When the menu would get a third of the width or less, it takes its dense height, the
        // frame takes the rest and the menu switches to its small size.
        if (restHeight <= (dm.widthPixels / 3)) {
            restHeight = menuHeight;
            defHeight = dm.heightPixels - (topSize + menuHeight);
            mMenuEdit.setMenuSize(0);
        }
        else if (restHeight > remainHeight) {
            defHeight = dm.widthPixels;
            restHeight = remainHeight;
        }

        // The save frame gets the computed height and the menu the rest; the edit frame inside
        // takes the ratio itself.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, defHeight);
        mSaveFrame.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, restHeight);
        mMenuEdit.setLayoutParams(params);

        mEditFrameRoot.setAspectRatio(ratio);
    }

    /**
     * Copies the field's text into mDataText first, so applyTextView does not put back an older
     * text when it applies the stored properties to the field.
     */
    public void applyTextData() {
        mDataText.setText(mEditText.getText().toString());
        mDataText.applyTextView(mEditText);
    }

    /**
     * Shows the signature with its stored text and properties when visible is 1 and hides it
     * otherwise. The clamp check is queued rather than run here, so it reads the view's bounds
     * after the current work on the main thread.
     */
    private void applySignData() {
        if (mDataSign.getVisible() == 1) {
            mSignText.setText(mDataSign.getText());
            mSignText.setVisibility(View.VISIBLE);

            mDataSign.applyTextView(mSignText);
            mUICallBackHandler.obtainMessage(UICallBackHandler.MSG_CHECK_VIEW_OUT_OF_FRAME, mSignText).sendToTarget();
        }
        else {
            mSignText.setVisibility(View.GONE);
        }
    }

    /**
     * Places the date view by its stored x and y as translation; the queued check then pulls it
     * back inside the image if needed.
     */
    private void applyDateData() {
        if (mDataDate.getVisible() == 1) {
            mDayTimeView.setDayTime(mDataDate);
            mDayTimeView.setTranslationX(mDataDate.getX());
            mDayTimeView.setTranslationY(mDataDate.getY());
            mDayTimeView.setVisibility(View.VISIBLE);
            mUICallBackHandler.obtainMessage(UICallBackHandler.MSG_CHECK_VIEW_OUT_OF_FRAME, mDayTimeView).sendToTarget();
        }
        else {
            mDayTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds every sticker view from mDataStickers, so the list is the only state and the views
     * can be dropped at any time. Each view is centered in the frame and carries its StickerData
     * as tag, which the touch listener uses to find its index with indexOf.
     */
    private void applyStickerData() {

        mStickerFrame.removeAllViews();

        int padding = getResources().getDimensionPixelSize(R.dimen.size_10dp);
        for (StickerData d:mDataStickers) {
            if (d.getVisible() == 1) {
                TextView txt = new TextView(this);
                txt.setText(d.getText());
                d.applyTextView(txt);
                txt.setTag(d);
                txt.setPadding(padding, padding, padding, padding);
                txt.setOnTouchListener(new ViewTouchListener(txt,5));
                // Views are added in list order, so later stickers draw above earlier ones.
                mStickerFrame.addView(txt, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }

        // The clamp check runs only when at least one sticker is shown.
        if (mStickerFrame.getChildCount() > 0) {
            mUICallBackHandler.sendEmptyMessage(UICallBackHandler.MSG_CHECK_STICKER_OUT_OF_FRAME);
        }
    }

    /**
     * Pushes the style data into the image views: the base background takes the color,
     * EditImageView gets style, blur and alpha, and the text area is the field's layout bounds
     * plus its drag translation. Example: left 100 with translationX 40 gives an area starting at
     * 140.
     */
    public void applyStyleData() {

        int style = mDataStyle.getStyle();
        int color = mDataStyle.getColor();
        int alpha = mDataStyle.getAlpha();
        boolean blur = mDataStyle.getBlur() == 1;
        // The translation is cut to int, matching how getRect and the drag code store positions.
        int translationX = (int) mEditText.getTranslationX();
        int translationY = (int) mEditText.getTranslationY();

        mBaseImageView.setBackgroundColor(color);
        mEditImageView.setStyle(style, color, blur);
        mEditImageView.setStyleAlpha(alpha);

        mEditImageView.setTextDegree(mDataText.getDegree());
        mEditImageView.setTextArea(
                mEditText.getLeft() + translationX,
                mEditText.getTop() + translationY,
                mEditText.getRight() + translationX,
                mEditText.getBottom() + translationY
        );
        mEditImageView.invalidate();
    }

    public void clearEditTextPos() {

        int style = mDataStyle.getStyle();

        int paddingHorizontal = EditConfig.GetLeftStylePadding(mEditText.getWidth(), mEditImageView.getWidth());
        int paddingVertical   = EditConfig.GetLeftStylePadding(mEditText.getHeight(), mEditImageView.getHeight());

        int l = mEditText.getLeft();
        int r = mEditText.getRight();
        int t = mEditText.getTop();
        int b = mEditText.getBottom();

        if ( (l == 0 && r == 0) ) {
            l = mEditImageView.getWidth() / 2 - paddingHorizontal;
            r = mEditImageView.getWidth() / 2 + paddingHorizontal;
        }
        if ( (t == 0 && b == 0) ) {
            t = mEditImageView.getHeight() / 2 - paddingVertical;
            b = mEditImageView.getHeight() / 2 + paddingVertical;
        }

        // computed bounds are not applied to the text area
        if (style == EditConfig.STYLE_RIGHT_ALPHA || style == EditConfig.STYLE_RIGHT_GRADIENT) {
            r = mEditImageView.getWidth();
        }
        else if (style == EditConfig.STYLE_BOTTOM_ALPHA || style == EditConfig.STYLE_BOTTOM_GRADIENT) {
            b = mEditImageView.getHeight();
        }
    }

    /**
     * Applies the edge check to each sticker view in the frame.
     */
    public void modifyOutofRectangleSticker() {
        for (int i=0;i< mStickerFrame.getChildCount();i++) {
            View v = mStickerFrame.getChildAt(i);
            modifyOutofRectangle(v);
        }
    }

    /**
     * Pulls a view back so it never reaches more than mTextPaddingSize past an edge of the image.
     * Example: with 20 px slack and a 1080 px wide image, a right edge at 1130 moves left by 1130
     * - 1080 - 20 = 30, ending at 1100. The left and right tests both start from the same old
     * translation, so for a view wider than the image the right-edge shift is the one that stays.
     */
    public void modifyOutofRectangle(View view) {

        Rect r = getRect(view);
        int transX = (int)view.getTranslationX();
        // A left edge at -50 with 20 px slack moves right by 30, ending at -20.
        if (r.left < -mTextPaddingSize) {
            view.setTranslationX(transX - (r.left + mTextPaddingSize));
        }
        if (r.right > mEditImageView.getWidth() + mTextPaddingSize) {
            view.setTranslationX(transX - (r.right - mEditImageView.getWidth() - mTextPaddingSize));
        }
        int translY = (int)view.getTranslationY();
        if (r.top < -mTextPaddingSize) {
            view.setTranslationY(translY - (r.top + mTextPaddingSize));
        }
        if (r.bottom > mEditImageView.getHeight() + mTextPaddingSize) {
            view.setTranslationY(translY - (r.bottom - mEditImageView.getHeight() - mTextPaddingSize));
        }
    }

    /**
     * Bounds in the parent's coordinates including the drag translation, each cut to int.
     */
    private Rect getRect(View view) {
        int l = (int) (view.getLeft() + view.getTranslationX());
        int r = (int) (view.getRight() + view.getTranslationX());
        int t = (int) (view.getTop() + view.getTranslationY());
        int b = (int) (view.getBottom() + view.getTranslationY());
        Rect ret = new Rect(l, t, r, b);
        return ret;
    }

    /**
     * Selection menu for the text field that adds two size actions. It keeps only a weak reference
     * to the field so the callback does not hold the view.
     */
    static class EditActionStyleCallback implements ActionMode.Callback {

        WeakReference<EditText> ref ;
        EditActionStyleCallback(EditText ref) {
            this.ref = new WeakReference<>(ref);
        }

        /**
         * Fills the menu from R.menu.editstyle; on Android 6.0 and later the system share item is
         * removed. Returning true lets the menu appear.
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.editstyle, menu);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                menu.removeItem(android.R.id.shareText);
            }

            return true;
        }

        /**
         * Returning false tells the framework the menu was not changed.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        /**
         * Wraps the selected range in a size span and sets the text again. The bigger action
         * scales it by 1.6 and the smaller by 0.625, so 20 sp text becomes 32 sp or 12.5 sp.
         * Returns true only for these two actions, leaving other items to the field's own
         * handling.
         */
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            boolean ret = false;
            try {
                EditText edit = this.ref.get();
                if (edit != null) {
                    final int start = edit.getSelectionStart();
                    final int end   = edit.getSelectionEnd();
                    // The builder copies the field's current text with its spans, so earlier size
                    // changes are kept.
                    final SpannableStringBuilder sb = new SpannableStringBuilder(edit.getText());

                    switch(item.getItemId()) {
                        case R.id.edittext_actionmenu_sizebig:
                            // An exclusive span cannot have zero length, so an empty selection
                            // makes setSpan throw; the catch below logs it and the action returns
                            // false.
                            sb.setSpan(new RelativeSizeSpan(1.6f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            edit.setText(sb);
                            ret = true;
                            mode.finish();
                            break;
                        case R.id.edittext_actionmenu_sizesmall:
                            sb.setSpan(new RelativeSizeSpan(0.625f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            edit.setText(sb);
                            ret = true;
                            mode.finish();
                            break;
                    }
                }

            } catch (Exception e) {
                LogUtils.e(e);
            }

            return ret;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            LogUtils.d("");
        }
    }

    /**
     * Saves the date data first, since the time screen reads it from the text folder and
     * onActivityResult reloads that file. The blurred background path is passed only while the
     * blurred bitmap exists, together with the current style color.
     */
    public void moveTimeActivity() {

        // The same save-then-launch order holds in the sign and sticker methods below.
        DataInstance.SaveDateData(mDataDate, mFolderProvider.getTextDir());

        Intent intent = new Intent(EditActivity.this, TimeActivity.class);
        if (mBackGroundBitmapBlur != null && !mBackGroundBitmapBlur.isRecycled()) {
            intent.putExtra("background_bitmap", mFolderProvider.getBitmapCacheFile().getPath());
        }
        intent.putExtra("background_color", mDataStyle.getColor());
        startActivityForResult(intent, REQUEST_CODE_DATE);
    }

    public void moveSignActivity() {

        DataInstance.SaveSignData(mDataSign, mFolderProvider.getTextDir());

        Intent intent = new Intent(EditActivity.this, SignActivity.class);
        if (mBackGroundBitmapBlur != null && !mBackGroundBitmapBlur.isRecycled()) {
            intent.putExtra("background_bitmap", mFolderProvider.getBitmapCacheFile().getPath());
        }
        intent.putExtra("background_color", mDataStyle.getColor());
        startActivityForResult(intent, REQUEST_CODE_SIGN);
    }

    private void moveStickerActivity() {

        DataInstance.SaveStickerDatas(mDataStickers, mFolderProvider.getTextDir());

        Intent intent = new Intent(EditActivity.this, StickerActivity.class);
        if (mBackGroundBitmapBlur != null && !mBackGroundBitmapBlur.isRecycled()) {
            intent.putExtra("background_bitmap", mFolderProvider.getBitmapCacheFile().getPath());
        }
        intent.putExtra("background_color", mDataStyle.getColor());
        startActivityForResult(intent, REQUEST_CODE_STICKER);
    }

    /**
     * Opens the detail screen for one sticker, passing it as JSON with its list index;
     * onActivityResult uses that index to remove or replace it. An index below zero, as indexOf
     * returns for a sticker no longer in the list, or a null sticker opens nothing.
     */
    public void moveStickerDetailActivity(int index, StickerData data) {
        // The whole list is still saved first, like the other sub-screens.
        if (data != null && index >= 0) {

            DataInstance.SaveStickerDatas(mDataStickers, mFolderProvider.getTextDir());

            Intent intent = new Intent(EditActivity.this, StickerDetailActivity.class);
            if (mBackGroundBitmapBlur != null && !mBackGroundBitmapBlur.isRecycled()) {
                intent.putExtra("background_bitmap", mFolderProvider.getBitmapCacheFile().getPath());
            }
            intent.putExtra("background_color", mDataStyle.getColor());
            intent.putExtra("sticker_data", JSON.toJSONString(data));
            intent.putExtra("sticker_index", index);
            startActivityForResult(intent, REQUEST_CODE_STICKER_DETAIL);
        }
    }

    /**
     * Logs the failure, shows a short message and brings back the running MainActivity with the
     * same clear-top flags that onBack uses.
     */
    public void crashLoadData() {

        LogUtils.e(new Exception("EditActivity Load Data Fail(0001)"));
        Toast.makeText(this, "Sorry, Occur Error!", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }


    /**
     * Shows the tip after a save while PreferenceUtils.isShowAddPhotoAlert returns false; only the
     * dialog's button calls setAddPhotoAlert, so closing it another way lets it appear again next
     * time.
     */
    private void showAddPhotoAlert() {
        boolean isClicked = PreferenceUtils.isShowAddPhotoAlert(this);
        if (!isClicked) {
            new DialogBase(this)
                    .setBaseTitle(R.string.edit_add_alert_sub1)
                    .setSub1(R.string.edit_add_alert_sub2)
                    .setNormalBtn(R.string.common_noretry, new DialogBase.OnListener() {
                        @Override
                        public void onClick() {
                            PreferenceUtils.setAddPhotoAlert(EditActivity.this);
                        }
                    }).show();
        }
    }

    class GestureTouchListener implements View.OnTouchListener {
        private View mView;
        private float mTranslationX;
        private float mTranslationY;
        private int mTranslationOldX = 0;
        private int mTranslationOldY = 0;
        private int mMode;
        private int xDelta, yDelta;

        GestureTouchListener(View view, int mode) {
            mView = view;
            mMode = mode;
        }

        private int mEvent;
        private GestureDetector gestureDetector = new GestureDetector(EditActivity.this, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.d("TEST", "onSingleTap");
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mView.requestFocus();
                showSoftKeyInput();
                return super.onDoubleTap(e);
            }
        });
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            gestureDetector.onTouchEvent(motionEvent);
            final int nowX = (int) motionEvent.getRawX();
            final int nowY = (int) motionEvent.getRawY();

            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // The offset between the finger and the translation is kept, so the view does
                    // not jump under the finger on the first move.
                    xDelta = nowX - (int) view.getTranslationX();
                    yDelta = nowY - (int) view.getTranslationY();
                    mEvent = 0;
                    break;

                case MotionEvent.ACTION_UP:
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                        view.performClick();

                    if ( mMode == 2) {
                        if (mEvent == 0) {
                            moveSignActivity();
                        }
                        else {
                            modifyOutofRectangle(mSignText);
                            mDataSign.setX((int) mSignText.getTranslationX());
                            mDataSign.setY((int) mSignText.getTranslationY());
                        }
                    }
                    else if ( mMode == 3) {
                        if (mEvent == 0) {
                            moveTimeActivity();
                        }
                        else {
                            modifyOutofRectangle(mDayTimeView);
                            mDataDate.setX((int) mDayTimeView.getTranslationX());
                            mDataDate.setY((int) mDayTimeView.getTranslationY());
                        }
                    }
                    else if (mMode == 5) {
                        if (mView.getTag() != null && mView.getTag() instanceof StickerData) {
                            StickerData d = (StickerData) mView.getTag();
                            if (mEvent == 0) {
                                moveStickerDetailActivity(mDataStickers.indexOf(d), d);
                            }
                            else {
                                modifyOutofRectangle(mView);
                                d.setX((int) mView.getTranslationX());
                                d.setY((int) mView.getTranslationY());
                            }
                        }
                    }

                    mTranslationX = -1;
                    mTranslationY = -1;
                    mEvent        = 1;
                    mEditImageView.setMoveLine(-1);
                    mEditImageView.invalidate();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // The translation places the view, as the stored position and
                    // modifyOutofRectangle expect.
                    view.setTranslationX(nowX - xDelta);
                    view.setTranslationY(nowY - yDelta);
                    mEvent = 2;
                    break;
            }

            mSaveFrame.invalidate();
            return true;
        }
    }

    /**
     * Drags a view by its translation and turns a tap into its editor. Mode 1 is the text field, 2
     * the signature, 3 the date view and 5 a sticker. A drag changes only the view while the
     * finger moves; on release the position is clamped and written to the matching data object.
     */
    class ViewTouchListener implements View.OnTouchListener {
        private View mView;
        private float mTranslationX;
        private float mTranslationY;
        private int mTranslationOldX = 0;
        private int mTranslationOldY = 0;
        private int mMode;

        ViewTouchListener(View view, int mode) {
            mView = view;
            mMode = mode;
        }

        private int mEvent;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // While the detail panel is open every touch is consumed and ignored, so nothing moves
            // under the panel.
            if (isShowDetailMenu()) {
                return true;
            }

            // Multi-touch events are consumed and ignored; only single-finger drags move views.
            if (motionEvent.getPointerCount() > 1) {
                return true;
            }

            // Keeps the offset between the translation and the finger, so later moves need only
            // add the raw position. Example: translation 100 and raw x 500 give an offset of -400.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                mTranslationX = mView.getTranslationX() - motionEvent.getRawX();
                mTranslationY = mView.getTranslationY() - motionEvent.getRawY();
                mTranslationOldX = (int) mView.getTranslationX();
                mTranslationOldY = (int) mView.getTranslationY();
                mEvent = 0;
                // Returning false for the focused text field lets the field handle the touch
                // itself, for caret placement and selection.
                if ( isEditFocus() && this.mMode == 1) {
                    return false;
                }
                return true;

            }
            else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // Continuing the example: raw x 560 gives a translation of -400 + 560 = 160.
                int x = (int) (mTranslationX + motionEvent.getRawX());
                int y = (int) (mTranslationY + motionEvent.getRawY());
                    // ignore small moves before dragging starts
                    if (mEvent == 0) {
                        // Until dragging starts, moves of less than 15 px from the start position
                        // in both axes are ignored, so a small shake still counts as a tap.
                        if (Math.abs(x - mTranslationOldX) < 15 && Math.abs(y - mTranslationOldY) < 15) {
                            return false;
                        }
                    }
                    // Dragging the focused text field does not move it; it closes the keyboard,
                    // which also stores the text.
                    if ( isEditFocus() && this.mMode == 1) {
                        hideSoftKeyInput();
                        return false;
                    }
                    else {
                        // Text and stickers snap to the center line: a translation under 15 px on
                        // an axis becomes 0.
                        if ( this.mMode == 1 || this.mMode == 5) {
                            if (Math.abs(x) < 15) {
                                x = 0;
                            }
                            if (Math.abs(y) < 15) {
                                y = 0;
                            }
                        }
                        mView.setTranslationX(x);
                        mView.setTranslationY(y);
                    }
                mView.invalidate();

                // The image view receives the dragged mode and the view's moved bounds so it can
                // mark that area; release resets the mode to -1.
                mEditImageView.setMoveLine(this.mMode);
                if (this.mMode == 1)
                    mEditImageView.setTextArea(mView.getLeft()+x, mView.getTop()+y, mView.getRight()+x, mView.getBottom()+y);
                else if (this.mMode == 2)
                    mEditImageView.setSignTextArea(mView.getLeft()+x, mView.getTop()+y, mView.getRight()+x, mView.getBottom()+y);
                else if (this.mMode == 3)
                    mEditImageView.setTimeTextArea(mView.getLeft()+x, mView.getTop()+y, mView.getRight()+x, mView.getBottom()+y);
                else if (this.mMode == 4) {
                    mEditText.setTranslationX(x);
                    mEditText.setTranslationY(y);
                }
                else if (this.mMode == 5)
                    mEditImageView.setStickerTextArea(mView.getLeft()+x, mView.getTop()+y, mView.getRight()+x, mView.getBottom()+y);

                mEditImageView.invalidate();
                mEvent = 2;
            }
            else {
                // Every action other than down and move ends the gesture, including up and cancel.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                    view.performClick();

                // A tap without a drag focuses the text field and opens the keyboard; a tap on an
                // already focused field is left to the field. After a drag the clamped position is
                // stored in mDataText.
                if ( this.mMode == 1) {
                    if (mEvent == 0) {
                        if (isEditFocus()) {
                            return false;
                        }
                        mView.requestFocus();
                        showSoftKeyInput();
                    }
                    else {
                        // Clamping before storing means the saved position is the one after the
                        // view was pulled back inside.
                        modifyOutofRectangle(mView);
                        mDataText.setX((int) mEditText.getTranslationX());
                        mDataText.setY((int) mEditText.getTranslationY());
                    }
                }
                else if ( this.mMode == 2) {
                    // A tap on the signature or date opens its screen, which saves the data first;
                    // a drag stores the clamped position.
                    if (mEvent == 0) {
                        moveSignActivity();
                    }
                    else {
                        modifyOutofRectangle(mSignText);
                        mDataSign.setX((int) mSignText.getTranslationX());
                        mDataSign.setY((int) mSignText.getTranslationY());
                    }
                }
                else if ( this.mMode == 3) {
                    if (mEvent == 0) {
                        moveTimeActivity();
                    }
                    else {
                        modifyOutofRectangle(mDayTimeView);
                        mDataDate.setX((int) mDayTimeView.getTranslationX());
                        mDataDate.setY((int) mDayTimeView.getTranslationY());
                    }
                }
                else if (mMode == 5) {
                    // The sticker's data comes from the view's tag; a tap opens its detail screen
                    // and a drag stores the clamped position in that same object held by
                    // mDataStickers.
                    if (mView.getTag() != null && mView.getTag() instanceof StickerData) {
                        StickerData d = (StickerData) mView.getTag();
                        if (mEvent == 0) {
                            moveStickerDetailActivity(mDataStickers.indexOf(d), d);
                        }
                        else {
                            modifyOutofRectangle(mView);
                            d.setX((int) mView.getTranslationX());
                            d.setY((int) mView.getTranslationY());
                        }

                    }
                }

                // Resets the drag state; mEvent 1 marks a finished gesture until the next down
                // sets it to 0.
                mTranslationX = -1;
                mTranslationY = -1;
                mEvent        = 1;
                mEditImageView.setMoveLine(-1);
                mEditImageView.invalidate();
            }
            return true;
        }
    }

    /**
     * Lines offered by the picker dialog in onCreate; the position tapped in the list indexes this
     * array directly, and the chosen line replaces the whole text of the field.
     */
    String listItem[] ={
            "You are the last thought in my mind before I drift off to sleep and the first thought when I wake up each morning.",
            "You know it’s love when all you want is that person to be happy, even if you’re not part of their happiness.",
            "Har Nami Mai Teri Kami To Rahegi.\n" +
                    "Akhen Kuch Nam To Rahegi.\n" +
                    "Zindagi Ko Ham Kitna Bhi Saware.\n" +
                    "Hamesha Aap Jese Dost Ki Kami Rahegi.",
            "“Good morning. Life is like a mirror: it will smile at you if you smile at it”",
            "दोस्त का प्यार दुआ से कम नही होता।\n" +
                    "दोस्त दूर हो फिर भी कोई गम नही होता।\n" +
                    "प्यार में अक्सर कम हो जाती है दोस्ती ।\n" +
                    "पर दोस्ती में प्यार कभी कम नहीं होता।",

            "Agar Apki Palkhon Pe Khwab Rakh Jaye Koi.\n" +
                    "Agar Apki Sanso Pe Naam Likh Jaye Koi.\n" +
                    "Is Liye Ye Wada Karo Bhuloge Nahi Hame.\n" +
                    "Agar Hamse Bhi Pyara Dost Mil Jaye Koi.",
            "Ek Pyari Si Subah Boli Uth Ke Dekh Kya Nazara Hai.\n" +
                    "Mene Kaha Ruk Pehle Msg Bhejne De Usko Jo Is Subah Se Pyara Hai.",
            "“Every morning has a new beginning, a new blessing, a new hope. It’s a perfect",
            "“Life without a purpose is a languid, drifting thing; every day we ought to review our purpose, saying to ourselves, This day let me make a sound beginning. ”",
            "हमनें कहा ऐ बारिश \u095bरा थम के बरस।\n" +
                    "जब मेरा दोस्त आ जाये तो जम के बरस।\n" +
                    "पहले ना बरस की वो आ ना सके।\n" +
                    "उसके आने के बाद इतना बरस की वो जा ना सके।",

            "Kaash Dil Ki Awaz Me Itna Asar Ho Jaye.\n" +
                    "Ki Ham Jese Yaad Kare Unko Khabar Ho Jaye.\n" +
                    "Rab Se Yahi Dua Hai Hamari.\n" +
                    "Ki Jise Aap Chahe Wo Apka Hamsafar Ho  Jaye",
            "“It doesn’t matter what day of the week it is. As long as we are together, it will always be a beautiful day. Good morning”",
            "कोई कहता है दोस्ती नाश बन जाती है ।\n" +
                    "कोई कहता है दोस्ती स\u095bा बन जाती है।\n" +
                    "पर हम कहते है आपसे ।\n" +
                    "दोस्ती अगर सच्चे दिल से करो।\n" +
                    "तो दोस्ती ही जीने की वजह बन जाती है।",

            "Zikr Hua Jab Khuda Ki Rehmat Ka.\n" +
                    "Hamne Khud Ko Khushnaseeb Paya.\n" +
                    "Tamanna Thi Ek Pyare Se Dost Ki.\n" +
                    "Khuda Khud Dost Ban Ke Chala Aya.",
            "“I'm selfish, impatient and a little insecure. I make mistakes, I am out of control and at times hard to handle. But if you can't handle me at my worst, then you sure as hell don't deserve me at my best.”",
            "“A friend is someone who knows all about you and still loves you.”",

            "I swear I couldn’t love you more than I do right now, and yet I know I will tomorrow.",
            "I love you” begins by I, but it ends up by you. ",
            "There is a madness in loving you, a lack of reason that makes it feel so flawless."
    };
}
