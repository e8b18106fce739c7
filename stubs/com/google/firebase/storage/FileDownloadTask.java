/*
 * Stand-in for Firebase Storage (not served here): copies a file of the local bucket folder on a
 * worker thread and reports progress, success and failure on the main looper; see README.
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadTask {
    private static final int CHUNK = 64 * 1024;
    // running tasks, all paths
    private static final List<FileDownloadTask> sActive = new ArrayList<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mPath;
    private final File mSource;
    private final File mDestination;

    private final List<OnSuccessListener<? super TaskSnapshot>> mSuccessListeners = new ArrayList<>();
    private final List<OnFailureListener> mFailureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> mProgressListeners = new ArrayList<>();

    FileDownloadTask(String path, File source, File destination) {
        mPath = path;
        mSource = source;
        mDestination = destination;
    }

    static List<FileDownloadTask> getActive(String path) {
        List<FileDownloadTask> tasks = new ArrayList<>();
        synchronized (sActive) {
            for (FileDownloadTask task : sActive) {
                if (task.mPath.equals(path)) {
                    tasks.add(task);
                }
            }
        }
        return tasks;
    }

    void start() {
        synchronized (sActive) {
            sActive.add(this);
        }
        new Thread(this::copy, "storage-download").start();
    }

    private void copy() {
        Exception error = null;
        long total = mSource.length();
        long done = 0;
        try {
            // A missing bucket file fails with the FileNotFoundException from FileInputStream, not
            // with the StorageException that Firebase Storage reports for a missing object.
            try (InputStream in = new FileInputStream(mSource);
                 OutputStream out = new FileOutputStream(mDestination)) {
                byte[] buf = new byte[CHUNK];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    final TaskSnapshot progress = new TaskSnapshot(done, total);
                    mMainHandler.post(() -> progress(progress));
                }
            }
        } catch (Exception e) {
            error = e;
            mDestination.delete();
        }
        final Exception result = error;
        final TaskSnapshot last = new TaskSnapshot(done, total);
        mMainHandler.post(() -> finish(last, result));
    }

    private void progress(TaskSnapshot snapshot) {
        for (OnProgressListener<? super TaskSnapshot> l : new ArrayList<>(mProgressListeners)) {
            l.onProgress(snapshot);
        }
    }

    private void finish(TaskSnapshot snapshot, Exception error) {
        synchronized (sActive) {
            sActive.remove(this);
        }
        // listeners run in the order they were added
        if (error == null) {
            for (OnSuccessListener<? super TaskSnapshot> l : new ArrayList<>(mSuccessListeners)) {
                l.onSuccess(snapshot);
            }
        } else {
            for (OnFailureListener l : new ArrayList<>(mFailureListeners)) {
                l.onFailure(error);
            }
        }
    }

    /**
     * A listener added after finish has run is never called. A Play services Task instead calls it
     * at once when the task is already complete.
     */
    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        mSuccessListeners.add(listener);
        return this;
    }

    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        mFailureListeners.add(listener);
        return this;
    }

    public FileDownloadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        mProgressListeners.add(listener);
        return this;
    }

    public FileDownloadTask removeOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        mSuccessListeners.remove(listener);
        return this;
    }

    public FileDownloadTask removeOnFailureListener(OnFailureListener listener) {
        mFailureListeners.remove(listener);
        return this;
    }

    public FileDownloadTask removeOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        mProgressListeners.remove(listener);
        return this;
    }

    public class TaskSnapshot {
        private final long mBytesTransferred;
        private final long mTotalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            mBytesTransferred = bytesTransferred;
            mTotalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return mBytesTransferred;
        }

        public long getTotalByteCount() {
            return mTotalByteCount;
        }
    }
}
