/*
 * Client-side entry point for motion-state updates. Subscribe and unsubscribe get a MotionClient
 * from the controller that the supplied provider returns for an API client, then pass it a binder
 * stub that wraps the caller's listener. Each listener maps to one stub in a synchronized map, so
 * repeated subscribes reuse that stub and unsubscribe can hand the service the same object.
 * Incoming binder callbacks convert the integer state to a MotionState before it reaches the
 * listener.
 */
package com.here.services.positioning.motion;

import android.content.Context;
import android.os.RemoteException;

import com.here.odnp.util.Log;
import com.here.posclient.Status;
import com.here.services.HereLocationApiClient;
import com.here.services.internal.ServiceController;
import com.here.services.positioning.motion.internal.MotionClient;
import com.here.services.positioning.motion.internal.MotionListener;
import com.here.services.positioning.motion.internal.MotionServicesController;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The implementation of the {@link MotionApi}
 */
public class MotionProvider implements MotionApi {
    private static final String TAG = "services.positioning.motion.MotionProvider";

    private final ServiceController.Provider<MotionServicesController> mProvider;

    /**
     * An entry lives from a listener's first subscribe until its unsubscribe; a listener that is
     * never unsubscribed keeps its stub here.
     */
    private final Map<Listener, ListenerBridge> mBridges =
            Collections.synchronizedMap(new HashMap<Listener, ListenerBridge>());

    public MotionProvider(Context context,
            ServiceController.Provider<MotionServicesController> provider) {
        if (provider == null)
            throw new NullPointerException("provider is null");

        mProvider = provider;
    }

    /**
     * Turns every failure (a null API client, a missing controller or any exception from the
     * lookup) into a logged null, which callers treat as unusable.
     */
    private MotionClient getClient(HereLocationApiClient apiClient) {
        try {
            if (apiClient == null) {
                Log.e(TAG, "getClient: apiClient is null");
                return null;
            }
            MotionServicesController controller = mProvider.getController(apiClient);
            if (controller == null) {
                Log.e(TAG, "getClient: controller is null");
                return null;
            }
            return controller.getMotionClient();
        } catch (Exception exc) {
            Log.e(TAG, "getClient: error: %s", exc);
            return null;
        }
    }

    @Override
    public Status subscribe(HereLocationApiClient apiClient, Listener listener) {
        final MotionClient client = getClient(apiClient);
        // Without a client, subscribe reports UsageError and leaves the bridge map untouched.
        if (client == null)
            return Status.UsageError;

        // The listener is wrapped in one binder stub that is kept, so unsubscribe can pass the
        // same callback object to the service.
        ListenerBridge bridge;
        // The explicit lock makes the get-then-put atomic. The synchronized map guards only single
        // calls, so two concurrent subscribes could otherwise create two stubs for one listener.
        synchronized (mBridges) {
            bridge = mBridges.get(listener);
            if (bridge == null) {
                bridge = new ListenerBridge(listener);
                mBridges.put(listener, bridge);
            }
        }
        return client.subscribe(bridge);
    }

    @Override
    public void unsubscribe(HereLocationApiClient apiClient, Listener listener) {
        final MotionClient client = getClient(apiClient);
        if (client == null)
            return;

        // If this listener was never subscribed here, a fresh stub is sent instead.
        final ListenerBridge bridge = mBridges.remove(listener);
        client.unsubscribe(bridge != null ? bridge : new ListenerBridge(listener));
    }

    public static class ListenerBridge extends MotionListener.Stub {
        final Listener mListener;

        public ListenerBridge(Listener listener) {
            mListener = listener;
        }

        @Override
        public void onMotionStateUpdate(int state, int confidence) throws RemoteException {
            if (mListener == null)
                return;

            // The integer is used as a MotionState ordinal, so a value outside that range throws
            // ArrayIndexOutOfBoundsException.
            MotionState s = MotionState.values()[state];
            mListener.onMotionStateUpdate(s, confidence);
        }
    }
}
