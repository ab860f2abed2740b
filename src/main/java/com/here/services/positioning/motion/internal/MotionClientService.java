/*
 * Service-side IMotionClient that forwards motion updates from a session created by the pos-client
 * manager to one remote listener. A single ListenerBridge is subscribed to the session, and later
 * subscribes only swap the listener inside it, so the session sees one subscription. Unsubscribe
 * and unBind detach that bridge from the session.
 */
package com.here.services.positioning.motion.internal;

import android.content.Intent;
import android.os.RemoteException;

import com.here.odnp.posclient.IPosClientManager;
import com.here.odnp.posclient.motion.IMotionSession;
import com.here.odnp.util.Log;
import com.here.posclient.Status;
import com.here.services.internal.IBoundService;

public class MotionClientService extends IMotionClient.Stub implements IBoundService {
    private static final String TAG = "services.positioning.motion.internal.MotionClientService";

    private final IMotionSession mSession;
    private ListenerBridge mListenerBridge;

    /**
     * Adapts session callbacks to the binder listener. A RemoteException, for example when the
     * listener's process has died, clears the listener so that later updates are only logged.
     */
    public static class ListenerBridge implements com.here.posclient.motion.MotionListener {
        private MotionListener mListener;

        public ListenerBridge(MotionListener listener) {
            mListener = listener;
        }

        @Override
        public void onMotionStateUpdate(int state, int confidence) {
            Log.i(TAG, "onMotionStateUpdate: motion=" + state + ", confidence=" + confidence);
            if (mListener == null)
                return;

            try {
                mListener.onMotionStateUpdate(state, confidence);
            } catch (RemoteException e) {
                mListener = null;
            }
        }
    }

    public MotionClientService(IPosClientManager posClientManager,
            Intent intent) {
        if (posClientManager == null)
            throw new NullPointerException("posClientManager is null");
        // The session is created once per service object and kept for its lifetime.
        mSession = posClientManager.createMotionSession();
        Log.v(TAG, "MotionClientService: " + mSession);
    }

    @Override
    public int subscribe(MotionListener listener) throws RemoteException {
        Log.v(TAG, "subscribe");

        // A second subscribe replaces the previous listener, which then stops receiving updates,
        // instead of subscribing the session twice.
        if (mListenerBridge != null) {
            mListenerBridge.mListener = listener;
        } else {
            mListenerBridge = new ListenerBridge(listener);
            mSession.subscribe(mListenerBridge);
        }

        return Status.Ok.toInt();
    }

    @Override
    public void unBind() {
        Log.v(TAG, "unBind");
        // Removes the bridge from the session and forgets it, so the next subscribe creates a new
        // one and subscribes it to the session again.
        if (mListenerBridge != null) {
            try {
                unsubscribe(mListenerBridge.mListener);
            } catch (RemoteException e) {
                Log.v(TAG, "unBind: " + e);
            }
        }
        mListenerBridge = null;
    }

    @Override
    public int unsubscribe(MotionListener listener) throws RemoteException {
        Log.v(TAG, "unsubscribe");
        // Only the listener the bridge currently holds can detach it; any other listener is
        // ignored and Ok is still returned.
        if (mListenerBridge != null && mListenerBridge.mListener == listener) {
            mSession.unsubscribe(mListenerBridge);
            mListenerBridge = null;
        }
        return Status.Ok.toInt();
    }
}
