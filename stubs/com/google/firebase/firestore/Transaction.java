// Stand-in for Firebase Firestore (not served): the reads and updates of one FirebaseFirestore.runTransaction
// call; its updates are applied once the function returns, with no other write in between.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    final List<Supplier<Task<Void>>> updates = new ArrayList<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public DocumentSnapshot get(DocumentReference document) throws FirebaseFirestoreException {
        return firestore.read(document);
    }

    /** update(document, field, value, field2, value2, ...); the transaction fails when the document does not exist. */
    public Transaction update(DocumentReference document, String field, Object value, Object... moreFieldsAndValues) {
        updates.add(() -> document.update(field, value, moreFieldsAndValues));
        return this;
    }
}
