/*
 * Binder IPC callback through which the motion service pushes a motion state and a confidence
 * value to a subscriber. Stub is the receiving base class, which MotionProvider.ListenerBridge
 * extends, and Proxy is the sending side that the service holds. A single transaction carries both
 * ints, and no reply is read.
 */
package com.here.services.positioning.motion.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MotionListener extends IInterface {
    String DESCRIPTOR = "com.here.services.positioning.motion.internal.MotionListener";

    void onMotionStateUpdate(int state, int confidence)
    throws RemoteException;

    abstract class Stub extends Binder implements MotionListener {
        static final int TRANSACTION_onMotionStateUpdate = 1;

        public Stub() {
            attachInterface(this, "com.here.services.positioning.motion.internal.MotionListener");
        }

        /**
         * Uses the same selection as IMotionClient.Stub.asInterface: null stays null, a local
         * MotionListener is returned as is, and anything else gets a new Proxy.
         */
        public static MotionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iIn = obj.queryLocalInterface("com.here.services.positioning.motion.internal.MotionListener");
            return (iIn != null && iIn instanceof MotionListener) ? (MotionListener) iIn : new
                    Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
            // The token check covers codes 1 to 16777215 and must pass before the two ints are
            // read.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.here.services.positioning.motion.internal.MotionListener");
            }

            if (code == 1598968902) {
                reply.writeString("com.here.services.positioning.motion.internal.MotionListener");
                return true;
            }

            switch (code) {
                case 1:
                    // The ints are read in the order Proxy writes them, state first and then
                    // confidence, and nothing is written to the reply.
                    this.onMotionStateUpdate(data.readInt(), data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements MotionListener {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.here.services.positioning.motion.internal.MotionListener";
            }

            public void onMotionStateUpdate(int state, int confidence)
            throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.here.services.positioning.motion.internal.MotionListener");
                    _data.writeInt(state);
                    _data.writeInt(confidence);
                    // No reply parcel is passed, which matches the stub side, so no result or
                    // recorded exception comes back to the sender.
                    mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Ignores updates and has no binder behind it.
     */
    class Default implements MotionListener {
        @Override
        public void onMotionStateUpdate(int state, int confidence) throws RemoteException {}

        public IBinder asBinder() {
            return null;
        }
    }
}
