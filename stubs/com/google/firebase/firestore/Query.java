// Stand-in for Firebase Firestore (not served): a filtered, ordered, limited view of one collection of the
// in-memory store. Documents lacking an orderBy field are left out, as Firestore does.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Filter> filters;
    private final List<Map.Entry<String, Direction>> orderBy;
    private final long limit;

    Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters, List<Map.Entry<String, Direction>> orderBy, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    private static <T> List<T> plus(List<T> list, T item) {
        List<T> out = new ArrayList<>(list);
        out.add(item);
        return out;
    }

    public Query where(Filter filter) {
        return new Query(firestore, collectionPath, plus(filters, filter), orderBy, limit);
    }

    public Query whereEqualTo(String field, Object value) {
        return where(new Filter(field, Filter.Op.EQUAL, value));
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(new Filter(field, Filter.Op.GREATER_THAN, value));
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(firestore, collectionPath, filters, plus(orderBy, Map.entry(field, direction)), limit);
    }

    /**
     * A negative limit means no limit here, and zero gives an empty result, whereas Firestore
     * rejects any limit that is not positive.
     */
    public Query limit(long limit) {
        return new Query(firestore, collectionPath, filters, orderBy, limit);
    }

    /**
     * The returned task is already complete, while Firestore's get() finishes asynchronously.
     */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.watch(this::snapshot, listener);
    }

    QuerySnapshot snapshot() {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        for (DocumentSnapshot d : firestore.documentsOf(collectionPath)) {
            boolean ok = true;
            for (Filter f : filters) ok &= f.matches(d.data);
            for (Map.Entry<String, Direction> o : orderBy) ok &= DocumentMapper.valueAt(d.data, o.getKey()) != DocumentMapper.NONE;
            if (ok) docs.add(new QueryDocumentSnapshot(d.reference, d.data));
        }
        // documentsOf gives id order, and the sort is stable, so ties stay in id order
        Collections.sort(docs, (a, b) -> {
            // Only explicit orderBy fields sort here, whereas Firestore also orders implicitly by
            // a range-filtered field.
            for (Map.Entry<String, Direction> o : orderBy) {
                int c = DocumentMapper.compare(DocumentMapper.valueAt(a.data, o.getKey()), DocumentMapper.valueAt(b.data, o.getKey()));
                if (c != 0) return o.getValue() == Direction.DESCENDING ? -c : c;
            }
            return 0;
        });
        return new QuerySnapshot(limit >= 0 && docs.size() > limit ? docs.subList(0, (int) limit) : docs);
    }
}
