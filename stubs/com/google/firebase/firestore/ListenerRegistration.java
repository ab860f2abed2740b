// Stand-in for Firebase Firestore (not served): handle of a snapshot listener; remove() stops its callbacks.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
