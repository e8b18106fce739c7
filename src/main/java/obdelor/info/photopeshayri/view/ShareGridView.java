/*
 * Panel that shows a grid of share targets from two parallel resource arrays, titles and package
 * names, and sends an image file to the chosen target. Tapping an enabled cell records its
 * position. With a listener set, only the listener is told, and the caller later passes the path
 * to share(), which reuses that position; without one, the stored path is shared at once. A target
 * is local save, the system chooser, or direct send to one package. checkVisible decides both
 * which cells react to taps and how the adapter draws them.
 */
package obdelor.info.photopeshayri.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.utils.FolderProvider;
import obdelor.info.photopeshayri.utils.IOUtils;
import obdelor.info.photopeshayri.utils.LogUtils;

/**
 * 
 * 共有のグリットービュー
 * 
 */
public class ShareGridView extends FrameLayout{

    /**
     * Callback for modal use: a tap on an enabled cell calls onShareTouch instead of sharing, and
     * the caller then supplies the path through share().
     */
    public interface OnShareGridViewListener {
        void onShareTouch();
    }

    GridView mGridView;

    /**
     * モーダルとして使う場合に設定
     */
    private OnShareGridViewListener mCallback;

    /**
     * Marker string. As a title it marks a blank cell; as a package it marks a target with no
     * package, such as local save or the chooser.
     */
    public String mEmpty;
    // 共有保存先フォルダ
    private FolderProvider mFolderProvider;

    // 共有のラベルとパッケージ
    String[] mShareTitle;
    /**
     * Indexed by the same position as mShareTitle, so it needs at least as many entries.
     */
    String[] mPackages;
    
    private String mImagePath;
    /**
     * Last tapped position. It is 0 until a cell is tapped.
     */
    private int mSelectedPosition;


    public ShareGridView(Context context) {
        super(context);
        init();
    }

    public ShareGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setSharePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setListener(OnShareGridViewListener l) {
        mCallback = l;
    }

    /**
     * A null path is ignored. Otherwise the path replaces the stored one and is shared to the last
     * tapped target, or to position 0 if no cell was tapped yet.
     */
    public void share(String path) {
        if(path == null) {
            return;
        }
        mImagePath = path;
        shareImpl(mShareTitle[mSelectedPosition], mPackages[mSelectedPosition]);
    }

    private void init() {
        inflate(getContext(), R.layout.view_sharegrid, this);
        mFolderProvider = FolderProvider.getInstance(getContext());
        mShareTitle = getResources().getStringArray(R.array.shares);
        mPackages = getResources().getStringArray(R.array.share_package);
        mGridView = (GridView) findViewById(R.id.gridview);
        // Disabled cells do nothing. Enabled cells defer to the listener, report a save error when
        // no path was set, or share directly.
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
          mSelectedPosition = position;
          if (checkVisible(position)) {
            if (mCallback != null) {
              mCallback.onShareTouch();
            } else if(mImagePath == null){
                new DialogBase(getContext()).setBaseTitle(R.string.save_error).setNormalBtn
                        (R.string.common_ok, null).show();
            } else {
                shareImpl(mShareTitle[position], mPackages[position]);
            }
          }
        });
        // The view sets its own layout params: full parent width, height wrapped to the grid.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.color.backgroung_white);
        setClickable(true);
        mEmpty = getContext().getString(R.string.share_empty);
        mGridView.setAdapter(new ShareAdapter(getContext(), R.layout.item_share, R.id
                .item_share_text, mShareTitle));
    }
    
    /**
     * 共有実装
     * @param shareTitle
     * @param shareapp
     */
    private void shareImpl(String shareTitle, String shareapp) {
        // The target type is chosen by comparing the title with resource strings. The package is
        // then compared with the empty marker.
        String share = getContext().getString(R.string.share_local);
        String localetc = getContext().getString(R.string.share_more);
        String empty = getContext().getString(R.string.share_empty);

        if (share.equals(shareTitle)) {
            localsave();
        } else if (localetc.equals(shareTitle)) {
            try {
                // Any exception from building the content URI for the file or from starting the
                // chooser ends in the share-error dialog.
                Uri uri = FileProvider.getUriForFile(getContext(), getContext().getString(R.string.file_provider_authority), new
                        File(mImagePath));
                final Intent newIntent = new Intent(Intent.ACTION_SEND);
                newIntent.setType("image/jpeg");
                newIntent.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.common_share));
                newIntent.putExtra(Intent.EXTRA_STREAM, uri);
                final Intent intentPick = Intent.createChooser(newIntent, getContext
                        ().getString(R.string.common_share));
                ContextCompat.startActivity(getContext(), intentPick, null);
            } catch (Exception e) {
                new DialogBase(getContext()).setBaseTitle(R.string.share_error).setNormalBtn
                        (R.string.common_ok, null).show();
                LogUtils.e(e);
            }
        } else if (!empty.equals(shareapp)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            try {
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(),
                        getContext().getString(R.string.file_provider_authority),
                        new File(mImagePath)));
                // Limiting the intent to one package makes a missing or unsuitable app raise
                // ActivityNotFoundException, which shows the app-not-found dialog.
                intent.setPackage(shareapp);
                ContextCompat.startActivity(getContext(), intent, null);
            } catch (ActivityNotFoundException e) {
                new DialogBase(getContext()).setBaseTitle(R.string.share_error_not_found_app).setNormalBtn
                        (R.string.common_ok, null).show();
                LogUtils.e(e);
            } catch (Exception e) {
                new DialogBase(getContext()).setBaseTitle(R.string.share_error).setNormalBtn
                        (R.string.common_ok, null).show();
                LogUtils.e(e);
            }
        }
    }

    /**
     * ローカル保存
     */
    private void localsave() {
        String newPath = null;
        try {
            // The name has one-second resolution, so two saves within the same second map to the
            // same file name.
            String date = new SimpleDateFormat("yyyyMMddHHmmss").format( new Date(System
                    .currentTimeMillis()));
            File file = mFolderProvider.getSaveDir();
            File newFile = new File(file, date + ".jpg");
            File oriFile = new File(mImagePath);
            IOUtils.copyFile(oriFile, newFile);
            newPath = newFile.getPath();
        } catch (IOException e) {
            LogUtils.e(e);
        }

        // newPath is set only after the copy succeeds. Scanning the new file adds it to the media
        // store so other apps can list it.
        if (newPath != null) {
            MediaScannerConnection.scanFile(getContext(), new String[]{newPath},
                    new String[]{"image/jpeg"}, null);
            new DialogBase(getContext()).setBaseTitle(R.string.save_success).setSub1(newPath)
                    .setNormalBtn(R.string.common_ok, null).show();
        } else {
            new DialogBase(getContext()).setBaseTitle(R.string.save_error).setNormalBtn(R
                    .string.common_ok, null).show();
        }
    }

    /**
     * A blank title gives false and a package equal to the marker gives true. Otherwise the result
     * is true only when the package has a launch intent, so a target whose app is not installed
     * shows as disabled.
     */
    public boolean checkVisible(int position) {
        String shareTitle = mShareTitle[position];
        String shareapp = mPackages[position];
        boolean empty = shareTitle.equals(mEmpty);
        if ( empty ) {
            return false;
        } else if ( shareapp.equals(mEmpty)) {
            return true;
        }
        PackageManager pm = getContext().getPackageManager();
        return pm.getLaunchIntentForPackage(shareapp) != null;
    }

    /**
     * Reuses the recycled row when there is one. Enabled cells get normal text and a selector
     * background; disabled cells get grey text on a transparent background.
     */
    private class ShareAdapter extends ArrayAdapter<String> {

        ShareAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = LayoutInflater.from(getContext());
                v = vi.inflate(R.layout.item_share, parent, false);
            }

            TextView textView = (TextView) v.findViewById(R.id.item_share_text);

            if (checkVisible(position)) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_dark_text));
                textView.setText(mShareTitle[position]);
                textView.setBackgroundResource(R.drawable.selector_transparency);
            } else {
                if(mEmpty.equals(mShareTitle[position])) {
                    // Blank marker cells render no text, while uninstalled targets keep their
                    // greyed title.
                    textView.setText("");
                } else {
                    textView.setText(mShareTitle[position]);
                }
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.disabled_dark_text));
                textView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color
                        .transparent));
            }

            return v;
        }
    }

}
