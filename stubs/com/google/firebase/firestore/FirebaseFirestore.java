// Stand-in for Firebase Firestore (not served): an in-memory document store, one per FirebaseApp.
// Documents are kept by path ("users/u1/favorites/abc"); writes apply at once, then every snapshot
// listener whose result changed is called directly on the writing thread (a listener that throws has
// its exception rethrown on the main looper, where Firestore would have called it).
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public class FirebaseFirestore {
    private static final Map<FirebaseApp, FirebaseFirestore> INSTANCES = new IdentityHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Watch<?>> watches = new CopyOnWriteArrayList<>();

    FirebaseFirestore() {}

    public static FirebaseFirestore getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseFirestore getInstance(FirebaseApp app) {
        return INSTANCES.computeIfAbsent(app, a -> new FirebaseFirestore());
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, child(null, path));
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Runs the function, then its updates, holding the store so that no other write comes between. */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        synchronized (this) {
            Transaction transaction = new Transaction(this);
            try {
                TResult result = updateFunction.apply(transaction);
                for (Supplier<Task<Void>> update : transaction.updates) {
                    Task<Void> done = update.get();
                    if (!done.isSuccessful()) return Tasks.forException(done.getException());
                }
                return Tasks.forResult(result);
            } catch (FirebaseFirestoreException | RuntimeException e) {
                return Tasks.forException(e);
            }
        }
    }

    /** A change to one document: gets a copy of its data (null if missing), returns the new data (null deletes). */
    interface Change {
        Map<String, Object> apply(Map<String, Object> old);
    }

    static String child(String parent, String segment) {
        for (String s : segment.split("/", -1)) {
            if (s.isEmpty()) throw new IllegalArgumentException("Invalid path (" + segment + "). Paths must not contain // in them.");
        }
        return parent == null ? segment : parent + "/" + segment;
    }

    static String autoId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 20; i++) b.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return b.toString();
    }

    synchronized DocumentSnapshot read(DocumentReference ref) {
        @SuppressWarnings("unchecked") Map<String, Object> data = (Map<String, Object>) DocumentMapper.deepCopy(documents.get(ref.path));
        return new DocumentSnapshot(ref, data);
    }

    /** The documents directly in a collection, in id order. */
    synchronized List<DocumentSnapshot> documentsOf(String collectionPath) {
        List<DocumentSnapshot> out = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (String path : documents.subMap(prefix, prefix + '\uffff').keySet()) {
            if (path.indexOf('/', prefix.length()) < 0) out.add(read(new DocumentReference(this, path)));
        }
        return out;
    }

    void write(Map<DocumentReference, Change> changes) {
        synchronized (this) {
            for (Map.Entry<DocumentReference, Change> e : changes.entrySet()) {
                @SuppressWarnings("unchecked") Map<String, Object> old = (Map<String, Object>) DocumentMapper.deepCopy(documents.get(e.getKey().path));
                Map<String, Object> next = e.getValue().apply(old);
                if (next == null) documents.remove(e.getKey().path);
                else documents.put(e.getKey().path, next);
            }
        }
        for (Watch<?> w : watches) w.check();
    }

    <S> ListenerRegistration watch(Supplier<S> snapshot, EventListener<S> listener) {
        Watch<S> w = new Watch<>(snapshot, listener);
        watches.add(w);
        w.check();
        return w;
    }

    /** A snapshot listener: called with the first snapshot and again whenever the snapshot changes. */
    private final class Watch<S> implements ListenerRegistration {
        private final Supplier<S> snapshot;
        private final EventListener<S> listener;
        private S last;
        private volatile boolean removed;

        Watch(Supplier<S> snapshot, EventListener<S> listener) {
            this.snapshot = snapshot;
            this.listener = listener;
        }

        synchronized void check() {
            if (removed) return;
            S now = snapshot.get();
            if (last != null && Objects.equals(now, last)) return;
            last = now;
            try {
                listener.onEvent(now, null);
            } catch (RuntimeException | Error e) {
                // Firestore calls listeners on the main thread: a listener's crash surfaces there, not in the writer.
                new Handler(Looper.getMainLooper()).post(() -> { throw e; });
            }
        }

        @Override
        public void remove() {
            removed = true;
            watches.remove(this);
        }
    }
}
