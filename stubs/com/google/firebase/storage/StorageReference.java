/* Stand-in for Firebase Storage (not served here): a path inside the local bucket folder; see README. */
package com.google.firebase.storage;

import java.io.File;
import java.util.List;

public class StorageReference {
    private final FirebaseStorage mStorage;
    private final String mPath;

    StorageReference(FirebaseStorage storage, String path) {
        mStorage = storage;
        mPath = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(mStorage, mPath.isEmpty() ? pathString : mPath + "/" + pathString);
    }

    /** Copies the bucket file to destination on a worker; callbacks arrive on the main looper. */
    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask(mPath, new File(mStorage.getBucketDir(), mPath), destination);
        task.start();
        return task;
    }

    /** The running downloads of this path. */
    public List<FileDownloadTask> getActiveDownloadTasks() {
        return FileDownloadTask.getActive(mPath);
    }
}
