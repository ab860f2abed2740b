// Stand-in for Firebase Firestore (not served): receives snapshots (or an error) from addSnapshotListener.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
