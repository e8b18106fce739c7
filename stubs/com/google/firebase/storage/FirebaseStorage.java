/*
 * Stand-in for Firebase Storage (not served here). The bucket is a local folder named by the
 * system property "firebase.storage.bucket" (default "stubs/storage", relative to the working
 * directory); see README.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    public static final String BUCKET_PROPERTY = "firebase.storage.bucket";
    public static final String DEFAULT_BUCKET = "stubs/storage";

    private static FirebaseStorage sInstance;

    public static synchronized FirebaseStorage getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseStorage();
        }
        return sInstance;
    }

    /** The bucket folder, read on each call so that a test can point it elsewhere. */
    File getBucketDir() {
        return new File(System.getProperty(BUCKET_PROPERTY, DEFAULT_BUCKET));
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
