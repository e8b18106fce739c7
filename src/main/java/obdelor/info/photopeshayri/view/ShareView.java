package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import obdelor.info.photopeshayri.MainActivity;
import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.utils.BitmapUtils;

/**
 * Full-screen share overlay: the saved image, the ShareGridView for it, and back and home
 * buttons. It starts hidden; the owner shows it after setData.
 */
public class ShareView extends FrameLayout {

    /**
     * Longest edge the preview is decoded to.
     */
    private static final int PREVIEW_SIZE = 1080;

    private ImageView mImageView;
    private ShareGridView mShareGrid;
    private View mHomeBtn;
    private Bitmap mBitmap;
    private boolean mCheckBackDialog;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_share, this);
        setBackgroundResource(R.color.backgroung_white);
        // touches must not reach the screen below
        setClickable(true);
        setVisibility(GONE);

        mImageView = findViewById(R.id.share_image);
        mShareGrid = findViewById(R.id.share_grid);
        mHomeBtn = findViewById(R.id.share_home);
        mHomeBtn.setOnClickListener(v -> moveHome());
        findViewById(R.id.share_back).setOnClickListener(v -> onBack());
    }

    /**
     * Shows the image at path and hands the path to the grid. A null path shows no image, and the
     * grid then answers taps with save_error.
     */
    public void setData(String imagePath) {
        release();
        mShareGrid.setSharePath(imagePath);
        if (imagePath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            options.inSampleSize = BitmapUtils.CalculateInSampleSize(options, PREVIEW_SIZE, PREVIEW_SIZE);
            options.inJustDecodeBounds = false;
            mBitmap = BitmapFactory.decodeFile(imagePath, options);
            mImageView.setImageBitmap(mBitmap);
        }
    }

    public void invisibleHomeBtn() {
        mHomeBtn.setVisibility(GONE);
    }

    /**
     * From now on the back button asks before it leaves, as the editor's back does.
     */
    public void enableCheckBackDialog() {
        mCheckBackDialog = true;
    }

    public void release() {
        mImageView.setImageBitmap(null);
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    private void onBack() {
        if (mCheckBackDialog) {
            new DialogBase(getContext()).setBaseTitle(R.string.edit_move_back)
                    .setColorBtn(R.string.edit_move_ok, this::moveHome)
                    .setNormalBtn(R.string.edit_move_cancel, () -> setVisibility(GONE))
                    .show();
        } else {
            setVisibility(GONE);
        }
    }

    private void moveHome() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getContext().startActivity(intent);
    }
}
