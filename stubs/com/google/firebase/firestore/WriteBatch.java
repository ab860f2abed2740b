// Stand-in for Firebase Firestore (not served): set() calls collected and applied together by commit().
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.LinkedHashMap;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final Map<DocumentReference, FirebaseFirestore.Change> changes = new LinkedHashMap<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference document, Object data) {
        FirebaseFirestore.Change change = DocumentReference.setter(data, SetOptions.OVERWRITE);
        changes.merge(document, change, (first, then) -> old -> then.apply(first.apply(old)));
        return this;
    }

    /**
     * Finishes at once and, unlike Firestore, allows reuse after commit.
     */
    public Task<Void> commit() {
        firestore.write(changes);
        return Tasks.forResult(null);
    }
}
