/*
 * Holds a shared sign-in logger and a static routine that takes a context and first runs a call on
 * the cache object for that context. It then checks the shared set of registered clients. If the
 * set is empty, it bumps the API manager's counter and posts message 10 to the front of its
 * handler queue. Otherwise it touches the first client and hands off.
 */
package trucker.merged.com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.internal.*;

import android.content.Context;
import android.os.Handler;

import com.facebook.AccessTokenCache;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.logging.Logger;

import io.grpc.Status$$ExternalSyntheticBUOutline0;

import java.util.Iterator;
import java.util.Set;

public abstract class zbm {
    public static final Logger zba = new Logger("GoogleSignInCommon", new String[0]);

    public static void zbh(Context context) {
        AccessTokenCache.zbc(context).zbd();
        Set set = GoogleApiClient.zaa;
        synchronized (set) {
        }
        Iterator iterator = set.iterator();
        if (!iterator.hasNext()) {
            // With no registered clients, the manager is reached under its class-level lock; if no
            // manager instance exists yet, nothing else happens.
            synchronized (GoogleApiManager.zae) {
                GoogleApiManager googleApiManager = GoogleApiManager.zah;
                if (googleApiManager != null) {
                    googleApiManager.zan.incrementAndGet();
                    Handler handler = googleApiManager.zas;
                    // The counter is raised before the message is queued, and sending at the front
                    // makes message 10 the next one the handler processes.
                    handler.sendMessageAtFrontOfQueue(handler.obtainMessage(10));
                }
            }
            return;
        }
        ((GoogleApiClient) iterator.next()).getClass();
        Status$$ExternalSyntheticBUOutline0.m();
    }
}
