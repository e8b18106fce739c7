// Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served here.
package com.google.firebase.database;

/** Thrown for bad paths and for values that can't be mapped. */
public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
