/*
 * Adds one-at-a-time downloading of a URL to the activity. doDownload shows the window-blocking
 * progress circle and starts a DownloadThread, which fetches the URL with HttpRequestor and copies
 * the body into a fixed file in the cache folder. The thread posts the saved path, or null on
 * failure, to DownloadHandler, which calls onDownloaded on the main thread only if the handler is
 * still open and the activity still exists. A back press during a download cancels it instead of
 * leaving, and closing the handler in onBack and onDestroy keeps late results from reaching a
 * finished activity.
 */
package obdelor.info.photopeshayri.base;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import obdelor.info.photopeshayri.utils.HttpRequestor;
import obdelor.info.photopeshayri.utils.LogUtils;

/**
 * 가져가기 관련 구현
 * */

public abstract class BaseDownableActivity extends BaseActivity{
    private DownloadThread mDownloadThread;
    private DownloadHandler mDownloadHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDownloadHandler = new DownloadHandler(this);
    }

    @Override
    public void onBack() {
        // While a download runs, back only cancels it and keeps the activity open; clearing the
        // reference lets the next doDownload start a new thread at once.
        if(mDownloadThread!=null&&mDownloadThread.isAlive()){
            mDownloadThread.interrupt();
            mDownloadThread = null;
            dismissProgress();
            return;
        }
        if(mDownloadHandler!=null) mDownloadHandler.closeHandle();
        super.onBack();
    }

    @Override
    public void onDestroy() {
        if(mDownloadHandler!=null) mDownloadHandler.closeHandle();
        super.onDestroy();
    }

    /**
     *   가져가기 수행.
     * */
    public void doDownload(String url){
        if(url==null)return;

        // A call while a thread is still alive is ignored, so at most one download runs per
        // activity.
        if(mDownloadThread==null||!mDownloadThread.isAlive()){
           showProgress();

            // The handler is created in onCreate, so doDownload must not run before that.
            mDownloadThread = new DownloadThread(mFolderProvider.getCacheDir(),url,mDownloadHandler);
            mDownloadThread.start();
        }
    }

    /**
     *  가져가기 수행 완료.
     *  path 는 저장된 파일 경로, 실패시 null
     * */
    public void onDownloaded(@Nullable String path){
        // Subclasses overriding this should call super so the progress circle hides and the window
        // takes touches again.
        dismissProgress();
    }

    private static class DownloadThread extends Thread{
        private final String _url;
        private final File _cacheDir;
        private final DownloadHandler _callback;
        // True from creation, so a cancel before run() starts still counts.
        private volatile boolean _isRun = true;

        DownloadThread(File cacheDir,String url,DownloadHandler callback){
            _cacheDir = cacheDir;
            _url = url;
            _callback = callback;
        }

        @Override
        public void interrupt() {
            _isRun = false;
            super.interrupt();
        }

        @Override
        public void run() {
            super.run();
            String path = null;

            try{
                HttpRequestor requestor = new HttpRequestor(new URL(_url));
                HttpRequestor.Result result = requestor.sendGet();

                if(result!=null&&result.getResponseCode()== HttpURLConnection.HTTP_OK){
                    // Every download uses this same file name, so each result overwrites the
                    // previous one.
                    File cacheFile = new File(_cacheDir,"temp_dn.jpg");
                    // One download writes the file at a time, and a cancelled one stops writing,
                    // so a download started after a cancel never shares the file with it.
                    synchronized (DownloadThread.class) {
                        if(!_isRun) return;
                        try (InputStream in = result.getInputStream();
                             FileOutputStream fos = new FileOutputStream(cacheFile)) {
                            byte buffer[] = new byte[4096];
                            int readSize;
                            while(_isRun){
                                readSize = in.read(buffer);
                                if(readSize==-1){
                                    break;
                                }
                                fos.write(buffer,0,readSize);
                            }
                        }
                    }
                    // The path is set even when a cancel stopped the copy partway, but the check
                    // below then sends nothing.
                    path = cacheFile.getPath();
                }
            }catch (Exception e){
                LogUtils.e(e);
            }

            // Only a run that was not cancelled posts its result; an exception leaves path null,
            // so onDownloaded receives null.
            if(_isRun&&_callback!=null){
                _callback.obtainMessage(DownloadHandler.MSG_DOWNLOADED,path).sendToTarget();
                _isRun = false;
            }

            LogUtils.d("Interruped Download...");
            _isRun = false;
        }
    }

    private static class DownloadHandler extends BaseCallBackHandler{
        static final int MSG_DOWNLOADED= 9994;
        private WeakReference<BaseDownableActivity> mRef;
        DownloadHandler(BaseDownableActivity activity){
            mRef = new WeakReference<BaseDownableActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A closed handler or a collected activity means the result is dropped.
            if(isClose())return;
            BaseDownableActivity activity = mRef.get();
            if(activity==null)return;

            switch (msg.what){
                case MSG_DOWNLOADED:
                    // A payload that is not a String is passed on as null, the failure value.
                    activity.onDownloaded((msg.obj instanceof String)?(String)msg.obj:null);
                    break;
            }
        }
    }
}
