package com.baidu.xenv.signing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The remote api of the signing service, as aidl generates it.
 */
public interface RemoteService extends IInterface {

    /**
     * Blocking cross-process call; a broken connection or a remote failure surfaces as
     * RemoteException.
     */
    String requestValue(String packageName, String signatureHash, String key) throws RemoteException;

    abstract class Stub extends Binder implements RemoteService {
        /**
         * Interface token the proxy writes and onTransact checks; both sides must use the same
         * string.
         */
        private static final String DESCRIPTOR = "com.baidu.xenv.signing.RemoteService";
        /**
         * Transaction code for requestValue; both sides must agree on this number.
         */
        static final int TRANSACTION_requestValue = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this stub so queryLocalInterface in the same process returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the stub itself within the same process, otherwise a
         * Proxy that marshals each call.
         */
        public static RemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteService) {
                return (RemoteService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_requestValue) {
                // Throws SecurityException if the caller wrote a different interface token.
                data.enforceInterface(DESCRIPTOR);
                // Arguments are read in the order the proxy wrote them: package name, signature
                // hash, key.
                String result = requestValue(data.readString(), data.readString(), data.readString());
                // Must come before the result, because the proxy calls readException before
                // readString.
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements RemoteService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String requestValue(String packageName, String signatureHash, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(signatureHash);
                    data.writeString(key);
                    // Flags 0 make this a two-way call that waits for the reply.
                    remote.transact(TRANSACTION_requestValue, data, reply, 0);
                    // Rethrows any exception the remote side wrote, before the result is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
