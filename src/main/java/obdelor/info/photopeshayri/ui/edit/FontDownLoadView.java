/*
 * Base view that fetches a font file from Firebase Storage and reports the outcome through hooks
 * that subclasses override. doDownload reuses a file already in the font folder; otherwise it
 * downloads into the cache folder, and a separate listener copies the file into the font folder on
 * success. setDownloadStatus lets a view bound to another font pick up a download still running
 * for that key. mStatus blocks a second start while a download runs and is cleared by
 * onDownloaded. Listeners reach the view only through weak references and are removed on detach.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import obdelor.info.photopeshayri.font.FontKey;
import obdelor.info.photopeshayri.font.FontProvider;
import obdelor.info.photopeshayri.utils.FirebaseUtil;
import obdelor.info.photopeshayri.utils.FolderProvider;
import obdelor.info.photopeshayri.utils.IOUtils;
import obdelor.info.photopeshayri.utils.LogUtils;

public abstract class FontDownLoadView extends ConstraintLayout {

    /**
     * The task and the three listeners last attached to it, kept so removeDownloadListener can
     * detach exactly those. Each addDownLoadListener call overwrites them.
     */
    private FileDownloadTask mFileDownloadTask;
    private OnSuccessListener<FileDownloadTask.TaskSnapshot> mDownloadSuccessListener;
    private OnFailureListener mDownloadFailureListener;
    private OnProgressListener<FileDownloadTask.TaskSnapshot> mDownloadProgressListener;

    protected FolderProvider mFolderProvider;
    protected FontProvider mFontProvider;
    // 0: idle, 1: downloading
    protected int mStatus;

    public FontDownLoadView(Context context) {
        this(context, null);
    }

    public FontDownLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontDownLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the running task from calling back into a view that has left the window.
        removeDownloadListener();
    }

    public void init(Context context, AttributeSet attrs){
        mFolderProvider = FolderProvider.getInstance(context);
        mFontProvider  = FontProvider.getInstance(mFolderProvider);
        mStatus = 0;
    }

    public void onDownloadPrepare(){}
    public void onDownloadProgress(int progress){}
    /**
     * Ends the downloading state. An override that skips super leaves mStatus at 1, and doDownload
     * then refuses every later call.
     */
    public void onDownloaded(boolean succeeded){
        mStatus = 0;
    }

    public void doDownload(String name, int styleId){
        // A second request while one is running is dropped; the log line is its only trace.
        if(mStatus == 1){
            LogUtils.d("downloading......");
            return;
        }
        onDownloadPrepare();
        mStatus = 1;
        String nameAndStyle = FontKey.createFileName(name, styleId);
        File localFontFile = new File(mFolderProvider.getFontDir(), nameAndStyle);
        // An existing file counts as an immediate success, so onDownloadPrepare and
        // onDownloaded(true) run back to back and mStatus returns to 0.
        if(localFontFile.exists()){
            onDownloaded(true);
        }else {
            // Creates the parent folders of both the final file and the cache file before the
            // download writes into the cache.
            localFontFile.getParentFile().mkdirs();
            File cacheFontFile = new File(mFolderProvider.getCacheDir(), nameAndStyle);
            cacheFontFile.getParentFile().mkdirs();
            StorageReference fontRef = getDownloadRef(nameAndStyle);
            List<FileDownloadTask> prevDownloads= fontRef.getActiveDownloadTasks();
            // A task already running for this storage child is joined with the view listeners
            // only; this path adds no copy listener.
            if(prevDownloads.size() > 0){
                addDownLoadListener(prevDownloads.get(0));
            }else{
                FileDownloadTask task = fontRef.getFile(cacheFontFile);
                // The copy listener holds the task and both paths but not the view, so the copy
                // still happens after the view is gone.
                FireBaseSuccessCompleteListener completeListener = new FireBaseSuccessCompleteListener(task, cacheFontFile.getPath(), localFontFile.getPath());
                task.addOnSuccessListener(completeListener);
                addDownLoadListener(task);
            }
        }
    }
    /**
     * fontKey is used directly as the storage child name, so it must equal the name doDownload
     * builds with FontKey.createFileName for the lookup to find that task. Returns the new status:
     * 1 if a task is active, 0 otherwise.
     */
    public int setDownloadStatus(String fontKey){
        // A rebound view stops listening to the task of the font it showed before.
        removeDownloadListener();
        StorageReference fontRef = getDownloadRef(fontKey);
        List<FileDownloadTask> activeDownloadTasks = fontRef.getActiveDownloadTasks();
        if(activeDownloadTasks.size() > 0){
            addDownLoadListener(activeDownloadTasks.get(0));
            mStatus = 1;
        }else{
            mStatus = 0;
        }
        return mStatus;
    }
    private StorageReference getDownloadRef(String nameAndStyle){
        return FirebaseUtil.getFontStorageRef().child(nameAndStyle);
    }
    private void addDownLoadListener(FileDownloadTask task){
        mFileDownloadTask = task;
        // Each call creates new listener objects, so removeDownloadListener can later remove this
        // exact set.
        mDownloadSuccessListener = new FireBaseSuccessListener(this);
        mDownloadFailureListener = new FireBaseFailureListener(this);
        mDownloadProgressListener = new FireBaseProgressListener(this);
        mFileDownloadTask.addOnSuccessListener(mDownloadSuccessListener);
        mFileDownloadTask.addOnFailureListener(mDownloadFailureListener);
        mFileDownloadTask.addOnProgressListener(mDownloadProgressListener);
    }
    private void removeDownloadListener(){
        if (mFileDownloadTask != null) {
            if (mDownloadSuccessListener != null) {
                mFileDownloadTask.removeOnSuccessListener(mDownloadSuccessListener);
            }
            if (mDownloadFailureListener != null) {
                mFileDownloadTask.removeOnFailureListener(mDownloadFailureListener);
            }
            if (mDownloadProgressListener != null) {
                mFileDownloadTask.removeOnProgressListener(mDownloadProgressListener);
            }
        }
    }
    /**
     * Holds the view weakly so a pending task does not keep a detached view reachable. Each
     * callback checks for null and does nothing once the view is collected.
     */
    static class FireBaseListenerBase {
        WeakReference<FontDownLoadView> mViewRef;
        FireBaseListenerBase(FontDownLoadView view){
            mViewRef = new WeakReference<>(view);
        }
    }
    // Copies the downloaded cache file into the font folder, then detaches itself
    static class FireBaseSuccessCompleteListener implements OnSuccessListener<FileDownloadTask.TaskSnapshot>{
        FileDownloadTask mParentTask;
        String mSrcFile;
        String mDestFile;
        FireBaseSuccessCompleteListener(FileDownloadTask task, String src, String dest){
            mParentTask = task;
            mSrcFile = src;
            mDestFile = dest;
        }
        @Override
        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
            // Copy failures are only logged; the listener still removes itself, so it acts once
            // per task.
            try {
                if(mSrcFile != null && mDestFile !=null) {
                    IOUtils.copyFile(mSrcFile, mDestFile);
                }
            }catch (Exception e){
                LogUtils.e(e);
            }
            if(mParentTask != null){
                mParentTask.removeOnSuccessListener(this);
            }
        }
    }
    static class FireBaseSuccessListener extends FireBaseListenerBase implements OnSuccessListener<FileDownloadTask.TaskSnapshot> {
        FireBaseSuccessListener(FontDownLoadView view){
            super(view);
        }
        @Override
        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
            FontDownLoadView fontDownLoadView = mViewRef.get();
            if(fontDownLoadView != null){
                fontDownLoadView.onDownloaded(true);
            }
        }
    }
    static class FireBaseProgressListener extends FireBaseListenerBase  implements OnProgressListener<FileDownloadTask.TaskSnapshot> {
        FireBaseProgressListener(FontDownLoadView view){
            super(view);
        }
        @Override
        public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
            FontDownLoadView fontDownLoadView = mViewRef.get();
            if(fontDownLoadView != null){
                // Converts bytes to a percentage, so 512 of 2048 gives 25; the cap keeps the
                // reported value at 100 or below.
                int iProgress = (int)((double)taskSnapshot.getBytesTransferred() / (double)taskSnapshot.getTotalByteCount() * 100.0);
                if(iProgress > 100){
                    iProgress = 100;
                }
                fontDownLoadView.onDownloadProgress(iProgress);
            }
        }
    }
    static class FireBaseFailureListener  extends FireBaseListenerBase  implements OnFailureListener {
        FireBaseFailureListener(FontDownLoadView view){
            super(view);
        }
        @Override
        public void onFailure(Exception exception) {
            // The failure is logged even when the view is gone. onDownloaded(false) then resets
            // the status just as a success does.
            LogUtils.e(exception);
            FontDownLoadView fontDownLoadView = mViewRef.get();
            if(fontDownLoadView != null){
                fontDownLoadView.onDownloaded(false);
            }
        }
    }
}
