// Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served here.
// All data lives in one in-memory tree for the process, shared by every reference, like one server.
package com.google.firebase.database;

import java.util.ArrayList;

/** Entry to the one database of the process. */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Repo.INSTANCE, new ArrayList<>());
    }

    /** Empties the tree and drops every listener (for tests; the SDK has no such call). */
    public static void resetForTesting() {
        Repo.INSTANCE.reset();
    }
}
