/*
 * Shows one font as a selectable tile with a "Font" sample drawn in the font's cover variant, its
 * display name, a check mark and its download state. setFont must run first, because it stores the
 * FontData that clicks and the download callbacks read later. A tap on a font the provider reports
 * as downloaded goes to the registered listener. Otherwise the tap asks the parent view to
 * download the cover variant. The download overrides then swap the download button for a progress
 * bar, update its value, and on completion check the provider again to pick the normal or
 * not-downloaded look.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.font.FontData;
import obdelor.info.photopeshayri.font.FontKey;

/**
 * フォントアイテム
 * アイテムをクリックするとフォントを選択ができる
 * まだダウンロードされていないフォントに関してはダウンロードボタンを表示して
 * ダウンロードを促す
 *
 */

public class ItemFont extends FontDownLoadView implements View.OnClickListener {

    private ImageView mCheckview;
    private ImageView mDownloadview;
    private TextView mThumnail;
    private TextView mTitleview;
    private ProgressBar mProgress;

    /**
     * Receives the tapped FontData; while it is null, taps on downloaded fonts do nothing.
     */
    private OnClickListener mListener;
    private FontData mFontData;
    /**
     * Typeface applied to the sample text; null when a downloadable font file is not on disk yet.
     */
    private Typeface typeface;
    public ItemFont(Context context) {
        super(context);
    }

    public ItemFont(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ItemFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // The parent's setup runs before this layout is inflated and its child views are looked
        // up.
        super.init(context, attrs);

        inflate(context, R.layout.item_font, this);
        // Starts with the stroked outline used for downloaded fonts; setFont switches to the solid
        // style when a download is needed.
        setBackgroundResource(R.drawable.shape_rectangle_stroke_black);
        setOnClickListener(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.size_8dp);
        setPadding(padding, padding, padding, padding);

        mTitleview = findViewById(R.id.titleview);
        mCheckview = findViewById(R.id.checkview);
        mDownloadview = findViewById(R.id.downloadview);
        mThumnail = findViewById(R.id.thumnail);
        mProgress = findViewById(R.id.progress);
    }

    @Override
    public void onClick(View v) {
        //ダウンロードが必要か判断
        if( mFontProvider.isDownLoaded(mFontData, mFontData.getCovervariant())) {
            if(mListener != null) {
                mListener.onClick(mFontData);
            }
        } else {
            // Not on disk yet, so the parent view is asked to fetch the family's cover variant
            // instead of reporting a selection.
            doDownload(mFontData.getFamily(), mFontData.getCovervariant());
        }
    }

    public void setCallBack(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * フォントが選択されているかフラッグを立てる
     */
    public void setChecked(boolean flg) {
        if(flg) {
            mCheckview.setVisibility(VISIBLE);
        } else {
            mCheckview.setVisibility(GONE);
        }
    }

    /**
     * Font indexes 0 to 3 pick a built-in system typeface. Any other font loads its cover variant's
     * file; if that file does not exist, the default face is shown. The subset is not used here.
     */
    public void setFont(FontData fontData, int subset) {
        mFontData = fontData;

        // Only used for fonts above index 3, whose file lives in this directory under a name built
        // from family and variant.
        File fontDir = mFolderProvider.getFontDir();

        //サムネイルを変更
        final int fontIndex = fontData.getIndex();
        final int variant = fontData.getCovervariant();
        if (fontIndex == 0) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        } else if (fontIndex == 1) {
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        } else if (fontIndex == 2) {
            typeface = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
        } else if (fontIndex == 3) {
            typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
        } else {
            File font = new File(fontDir, FontKey.createFileName(fontData.getFamily(), variant));
            typeface = font.exists() ? Typeface.createFromFile(font) : null;
        }
        mThumnail.setTypeface(typeface);
        mThumnail.setText("Font");

        mTitleview.setText(mFontProvider.getFontAlias(fontData));

        //ダウンロードが必要か判断
        String name = FontKey.createFileName(mFontData.getFamily(),mFontData.getCovervariant());
        // A downloaded font gets the outlined background and no download controls; any other font
        // gets the solid background.
        if (mFontProvider.isDownLoaded(fontData,fontData.getCovervariant())) {
            mDownloadview.setVisibility(GONE);
            setBackgroundResource(R.drawable.shape_rectangle_stroke_black);
            mProgress.setVisibility(GONE);
        } else {
            // A result of 1 shows the progress bar in place of the download button; any other
            // value shows the download button so the user can start the fetch.
            int result = setDownloadStatus(name);
            if(result == 1) {
                mDownloadview.setVisibility(GONE);
                setBackgroundResource(R.drawable.shape_rectangle_solid_black);
                mProgress.setVisibility(VISIBLE);
            } else {
                mDownloadview.setVisibility(VISIBLE);
                setBackgroundResource(R.drawable.shape_rectangle_solid_black);
                mProgress.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onDownloadPrepare() {
        super.onDownloadPrepare();
        mDownloadview.setVisibility(GONE);
        mProgress.setVisibility(VISIBLE);
    }

    @Override
    public void onDownloaded(boolean flg) {
        // The outcome is read from the provider again rather than from flg, which only goes to the
        // parent, so a failed download keeps the download button and solid background; the
        // progress bar is hidden either way.
        super.onDownloaded(flg);
        if (mFontProvider.isDownLoaded(mFontData,mFontData.getCovervariant())) {
            mDownloadview.setVisibility(GONE);
            setBackgroundResource(R.drawable.shape_rectangle_stroke_black);
        } else {
            mDownloadview.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.shape_rectangle_solid_black);
        }
        mProgress.setVisibility(GONE);
    }

    @Override
    public void onDownloadProgress(int progress) {
        super.onDownloadProgress(progress);
        mProgress.setProgress(progress);
    }

    /**
     * Called with the font's data when a tile whose cover variant is already downloaded is tapped.
     */
    public interface OnClickListener {
        void onClick(FontData fontData);
    }
}
