/*
 * Binder interface in AIDL-generated form with two calls: registerClient hands the server an
 * IClient callback binder, and publishTopic sends it a string. ServerStub is the receiving side
 * that a service subclasses. Its onTransact matches the code, checks the interface token, reads
 * the argument and calls the implementation. asInterface returns the local object within one
 * process, or a ServerProxy that writes the same parcels on the caller's side.
 */
package com.cynotro.pingo.backstage.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServer extends IInterface {

    abstract class ServerStub extends Binder implements IServer {

        private static final String DESCRIPTOR = "com.cynotro.pingo.backstage.aidl.IServer";

        static final int TRANSACTION_registerClient = (IBinder.FIRST_CALL_TRANSACTION + 0);
        /**
         * Codes count up from FIRST_CALL_TRANSACTION. Changing either value on one side only would
         * send calls to the wrong method.
         */
        static final int TRANSACTION_publishTopic = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public ServerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IServer asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IServer))) {
                return ((IServer) iin);
            }
            return new ServerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerClient: {
                    data.enforceInterface(DESCRIPTOR);
                    IClient _arg0;
                    // The client arrives as a raw binder and is turned back into an IClient. That
                    // is a ClientProxy when the client lives in another process, and null when a
                    // null binder was sent.
                    _arg0 = IClient.ClientStub.asInterface(data.readStrongBinder());
                    this.registerClient(_arg0);
                    // Both calls return void, so the reply carries only the no-exception marker
                    // that the proxy's readException checks.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_publishTopic: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.publishTopic(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class ServerProxy implements IServer {

            private IBinder remote;

            ServerProxy(IBinder remote) {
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
            public void registerClient(IClient client) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null client is sent as a null binder, which the stub turns back into null.
                    data.writeStrongBinder(((client != null)) ? (client.asBinder()) : (null));
                    remote.transact(ServerStub.TRANSACTION_registerClient, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void publishTopic(String topic) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(topic);
                    // Flags 0 make this a blocking two-way call, so the caller waits until the
                    // server's publishTopic returns.
                    remote.transact(ServerStub.TRANSACTION_publishTopic, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally so the pooled parcels are returned even if transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void registerClient(IClient client) throws RemoteException;

    void publishTopic(String topic) throws RemoteException;
}
