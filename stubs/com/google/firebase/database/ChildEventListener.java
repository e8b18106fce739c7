// Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served here.
package com.google.firebase.database;

/** Receives the changes of the children of a location or query; called on the main thread. */
public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
