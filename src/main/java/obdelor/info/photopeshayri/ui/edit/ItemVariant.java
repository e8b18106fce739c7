/*
 * Shows one variant of a font family as a tile with a sample image, a check mark and its download
 * state. setFont stores the family and variant number, which clicks and the download callbacks
 * read later, so it must run before either. A tap on a downloaded variant passes its number to the
 * listener. Otherwise the tap asks the parent view to download that variant, and the download
 * overrides swap the download button for a progress bar and then check the provider again. A
 * transparent background marks a downloaded variant, and the blur3 colour marks one that still
 * needs fetching.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.font.FontData;
import obdelor.info.photopeshayri.font.FontKey;

public class ItemVariant extends FontDownLoadView implements View.OnClickListener {

    private ImageView mBackground;
    private ImageView mCheckview;
    private ImageView mDownloadview;
    private ProgressBar mProgress;

    private OnClickListener mListener;
    private FontData mFontData;
    private int mVariant;

    public ItemVariant(Context context) {
        super(context);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        inflate(getContext(), R.layout.item_variant, this);

        setOnClickListener(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.size_8dp);
        // Unlike the font tile, no vertical padding is applied.
        setPadding(padding, 0, padding, 0);

        mBackground = findViewById(R.id.background);
        mCheckview = findViewById(R.id.checkview);
        mDownloadview = findViewById(R.id.downloadview);
        mProgress = findViewById(R.id.progress);
    }

    @Override
    public void onClick(View v) {
        //ダウンロードが必要か判断
        if (mFontProvider.isDownLoaded(mFontData, mVariant)) {
            if (mListener != null) {
                mListener.onClick(mVariant);
            }
        } else {
            doDownload(mFontData.getFamily(), mVariant);
        }
    }

    public void setCallBack(OnClickListener listener) {
        mListener = listener;
    }

    public void setChecked(boolean flg) {
        if (flg) {
            mCheckview.setVisibility(VISIBLE);
        } else {
            mCheckview.setVisibility(GONE);
        }
    }

    public void setFont(FontData fontData, int variant) {
        mFontData = fontData;
        mVariant = variant;

        // The sample image depends only on the variant number, not on the family.
        int resID = getVariantBackgroundResId(variant);
        mBackground.setImageResource(resID);

        //ダウンロードが必要か判断
        if (mFontProvider.isDownLoaded(fontData, variant)) {
            mDownloadview.setVisibility(GONE);
            setBackgroundColor(getResources().getColor(R.color.transparent));
            mProgress.setVisibility(GONE);
        } else {
            // A result of 1 shows the progress bar in place of the download button; any other
            // value shows the download button.
            int result = setDownloadStatus(FontKey.createFileName(mFontData.getFamily(), variant));
            if(result == 1) {
                mDownloadview.setVisibility(GONE);
                setBackgroundColor(getResources().getColor(R.color.blur3));
                mProgress.setVisibility(VISIBLE);
            } else {
                mDownloadview.setVisibility(VISIBLE);
                setBackgroundColor(getResources().getColor(R.color.blur3));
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
        super.onDownloaded(flg);
        // The state is taken from the provider rather than from flg, so a failed download leaves
        // the download button and blur3 background; the progress bar is hidden in both cases.
        if (mFontProvider.isDownLoaded(mFontData,mVariant)) {
            mDownloadview.setVisibility(GONE);
            setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            mDownloadview.setVisibility(VISIBLE);
            setBackgroundColor(getResources().getColor(R.color.blur3));
        }
        mProgress.setVisibility(GONE);
    }

    @Override
    public void onDownloadProgress(int progress) {
        super.onDownloadProgress(progress);
        mProgress.setProgress(progress);
    }

    /**
     * Numbers 1 to 6 and 8 to 18 map to their matching sample drawable; 7 and every other number
     * use the default, so variant 0 or 19 both show sample_variant7.
     */
    private int getVariantBackgroundResId(int variant) {
        switch (variant){
            case 1:
                return R.drawable.sample_variant1;
            case 2:
                return R.drawable.sample_variant2;
            case 3:
                return R.drawable.sample_variant3;
            case 4:
                return R.drawable.sample_variant4;
            case 5:
                return R.drawable.sample_variant5;
            case 6:
                return R.drawable.sample_variant6;
            case 8:
                return R.drawable.sample_variant8;
            case 9:
                return R.drawable.sample_variant9;
            case 10:
                return R.drawable.sample_variant10;
            case 11:
                return R.drawable.sample_variant11;
            case 12:
                return R.drawable.sample_variant12;
            case 13:
                return R.drawable.sample_variant13;
            case 14:
                return R.drawable.sample_variant14;
            case 15:
                return R.drawable.sample_variant15;
            case 16:
                return R.drawable.sample_variant16;
            case 17:
                return R.drawable.sample_variant17;
            case 18:
                return R.drawable.sample_variant18;
            default:
                return R.drawable.sample_variant7;
        }
    }

    public interface OnClickListener {
        /**
         * Called with the variant number when a tile whose variant is already downloaded is
         * tapped.
         */
        void onClick(int variant);
    }

}
