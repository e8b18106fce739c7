// Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served here.
package com.google.firebase.database;

/** An error handed to a listener; the stand-in, like a server that is always reachable, makes none. */
public class DatabaseError {
    private final String mMessage;

    DatabaseError(String message) {
        mMessage = message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + mMessage);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + mMessage;
    }
}
