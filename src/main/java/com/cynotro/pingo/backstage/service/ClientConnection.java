/*
 * Connection callbacks for BackstageClient's bind. On connect, it wraps the binder as an IServer,
 * stores it on the client and registers the client's callback so the service can push back. On
 * disconnect, it clears binder and binds again.
 */
package com.cynotro.pingo.backstage.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.backstage.aidl.IServer;

class ClientConnection implements ServiceConnection {
    final BackstageClient client;

    ClientConnection(BackstageClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Logger.log(BackstageClient.TAG, "onServiceConnected");
        client.binder = IServer.ServerStub.asInterface(iBinder);
        try {
            client.binder.registerClient(client.callback);
        } catch (Exception e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        client.binder = null;
        client.bindToService();
    }
}
