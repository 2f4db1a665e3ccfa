/*
 * Binder interface in the shape of AIDL-generated code, with one call, deliverTopic, that sends a
 * string and gets a boolean back. ClientStub is the receiving side: a service subclasses it and
 * implements deliverTopic, and onTransact unpacks incoming parcels into that call. asInterface
 * returns the local object when caller and stub share a process. Otherwise it wraps the remote
 * binder in ClientProxy, which writes the string into a parcel and reads the result back.
 */
package com.cynotro.pingo.backstage.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IClient extends IInterface {

    abstract class ClientStub extends Binder implements IClient {

        private static final String DESCRIPTOR = "com.cynotro.pingo.backstage.aidl.IClient";

        /**
         * Stub and proxy both use this constant, so a call is routed to deliverTopic only while
         * the two sides agree on the code.
         */
        static final int TRANSACTION_deliverTopic = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public ClientStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IClient asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds the object only when it lives in this process, so local
            // calls skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IClient))) {
                return ((IClient) iin);
            }
            return new ClientProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query; replying with
                // DESCRIPTOR lets callers check which interface they hold.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_deliverTopic: {
                    // Rejects a parcel whose interface token, written by the proxy's
                    // writeInterfaceToken, differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.deliverTopic(_arg0);
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false, and the proxy
                    // treats any nonzero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class ClientProxy implements IClient {

            private IBinder remote;

            ClientProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean deliverTopic(String topic) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = true;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(topic);
                    remote.transact(ClientStub.TRANSACTION_deliverTopic, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply, before the
                    // result is read.
                    reply.readException();
                    result = ((0 != reply.readInt()) ? (true) : (false));
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }

    boolean deliverTopic(String topic) throws RemoteException;
}
