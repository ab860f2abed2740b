// Stand-in for Firebase Firestore (not served): one document of the in-memory store, addressed by path.
// Writes apply at once and return finished Tasks; listeners hear of them before the call returns.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String name) {
        // Only empty segments are checked here, unlike Firestore, which also throws when the
        // collection path ends up with an even number of segments.
        return new CollectionReference(firestore, FirebaseFirestore.child(path, name));
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(firestore.read(this));
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.watch(() -> firestore.read(this), listener);
    }

    public Task<Void> set(Object data) {
        return set(data, SetOptions.OVERWRITE);
    }

    public Task<Void> set(Object data, SetOptions options) {
        firestore.write(Map.of(this, setter(data, options)));
        return Tasks.forResult(null);
    }

    /** update(field, value, field2, value2, ...); fails when the document does not exist. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> changes = new LinkedHashMap<>();
        changes.put(field, DocumentMapper.normalize(value));
        // An unpaired last argument is silently dropped here, unlike Firestore, which throws when
        // fields and values do not alternate in pairs.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            changes.put((String) moreFieldsAndValues[i], DocumentMapper.normalize(moreFieldsAndValues[i + 1]));
        }
        boolean[] found = {false};
        firestore.write(Map.of(this, old -> {
            found[0] = old != null;
            if (old == null) return null;
            for (Map.Entry<String, Object> e : changes.entrySet()) DocumentMapper.setAt(old, e.getKey(), e.getValue());
            return old;
        }));
        return found[0] ? Tasks.forResult(null) : Tasks.forException(new FirebaseFirestoreException(
                "NOT_FOUND: No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
    }

    public Task<Void> delete() {
        firestore.write(Map.of(this, old -> null));
        return Tasks.forResult(null);
    }

    /** The change a set() makes: the new data replaces the document or merges into it. */
    static FirebaseFirestore.Change setter(Object data, SetOptions options) {
        Object value = DocumentMapper.normalize(data);
        if (!(value instanceof Map)) throw new IllegalArgumentException("Document data must be a map or an object");
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) value;
        return old -> {
            if (!options.merge || old == null) return map;
            DocumentMapper.merge(old, map);
            return old;
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path)
                && ((DocumentReference) o).firestore == firestore;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
