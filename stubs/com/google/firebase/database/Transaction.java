// Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served here.
package com.google.firebase.database;

/** Read-modify-write of one location (see DatabaseReference.runTransaction). */
public class Transaction {

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        private final Object mValue;

        private Result(Object value) {
            mValue = value;
        }

        Object getValue() {
            return mValue;
        }
    }

    public static Result success(MutableData resultData) {
        return new Result(resultData.getRawValue());
    }
}
