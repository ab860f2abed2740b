/*
 * Binder IPC contract for subscribing and unsubscribing a MotionListener on the motion service.
 * Stub is the service-side base: it unmarshals transactions 1 and 2, calls the matching abstract
 * method and writes an int status back. Proxy is the caller side: it writes the interface token
 * and the listener's binder, transacts, rethrows any exception recorded in the reply and reads the
 * int. asInterface chooses between the local object and a Proxy.
 */
package com.here.services.positioning.motion.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMotionClient extends IInterface {
    String DESCRIPTOR = "com.here.services.positioning.motion.internal.IMotionClient";

    int subscribe(MotionListener listener) throws RemoteException;

    int unsubscribe(MotionListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IMotionClient {
        static final int TRANSACTION_subscribe = 1;
        static final int TRANSACTION_unsubscribe = 2;

        /**
         * Registering this object under the descriptor lets queryLocalInterface in asInterface
         * return it directly when the caller and the service share a process.
         */
        public Stub() {
            attachInterface(this, "com.here.services.positioning.motion.internal.IMotionClient");
        }

        /**
         * A null binder gives null. A binder whose local interface is absent or is not an
         * IMotionClient is wrapped in a new Proxy on each call.
         */
        public static IMotionClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iIn = obj.queryLocalInterface("com.here.services.positioning.motion.internal.IMotionClient");
            return (iIn != null && iIn instanceof IMotionClient) ? (IMotionClient) iIn : new
                    Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
            // Codes from 1 to 16777215 must begin with the interface token that Proxy writes, so a
            // parcel meant for another interface is rejected before dispatch.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.here.services.positioning.motion.internal.IMotionClient");
            }

            // This code is answered with the descriptor string alone, and neither method is
            // called.
            if (code == 1598968902) {
                reply.writeString("com.here.services.positioning.motion.internal.IMotionClient");
                return true;
            }

            switch (code) {
                case 1: {
                    // The received binder becomes a MotionListener again, which is a Proxy when
                    // the subscriber lives in another process.
                    int _result = this.subscribe(MotionListener.Stub.asInterface(data.readStrongBinder()));
                    // The no-exception marker must come before the result, because Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 2: {
                    int _result = this.unsubscribe(MotionListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default: {
                    // Unrecognised codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IMotionClient {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.here.services.positioning.motion.internal.IMotionClient";
            }

            public int subscribe(MotionListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.here.services.positioning.motion.internal"
                            + ".IMotionClient");
                    _data.writeStrongInterface(listener);
                    mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int unsubscribe(MotionListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.here.services.positioning.motion.internal"
                            + ".IMotionClient");
                    _data.writeStrongInterface(listener);
                    mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Returns 0 from both calls and has no binder behind it.
     */
    class Default implements IMotionClient {
        public int subscribe(MotionListener listener) throws RemoteException {
            return 0;
        }

        public int unsubscribe(MotionListener listener) throws RemoteException {
            return 0;
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
