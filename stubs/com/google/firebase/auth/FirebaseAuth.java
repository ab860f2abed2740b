// Stand-in for Firebase Auth (not served): anonymous sign-in only. The first sign-in makes a random uid and
// keeps it in the app's SharedPreferences, so the same user comes back on every later call and start.
// Auth-state listeners are called directly: once when added, and whenever the user changes.
package com.google.firebase.auth;

import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.security.SecureRandom;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final Map<FirebaseApp, FirebaseAuth> INSTANCES = new IdentityHashMap<>();

    private final SharedPreferences prefs;
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        prefs = app.getApplicationContext().getSharedPreferences("firebase_auth." + app.getPersistenceKey(), 0);
        String uid = prefs.getString("uid", null);
        currentUser = uid == null ? null : new FirebaseUser(uid);
    }

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCES.computeIfAbsent(app, FirebaseAuth::new);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        FirebaseUser user;
        boolean changed = false;
        synchronized (this) {
            if (currentUser == null) {
                String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
                StringBuilder uid = new StringBuilder();
                SecureRandom random = new SecureRandom();
                for (int i = 0; i < 28; i++) uid.append(chars.charAt(random.nextInt(chars.length())));
                prefs.edit().putString("uid", uid.toString()).commit();
                currentUser = new FirebaseUser(uid.toString());
                changed = true;
            }
            user = currentUser;
        }
        if (changed) for (AuthStateListener l : listeners) l.onAuthStateChanged(this);
        AuthResult result = () -> user;
        // The task is already complete when returned, unlike Firebase Auth, whose anonymous
        // sign-in completes later after a server call.
        return Tasks.forResult(result);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }
}
