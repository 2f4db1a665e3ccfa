/*
 * Binder callback through which the service pushes text into the client process. deliverTopic logs
 * the text and posts a DeliverMessageTask to the client's main-thread handler with a one-second
 * delay.
 */
package com.cynotro.pingo.backstage.service;

import android.os.RemoteException;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.backstage.aidl.IClient;

class CallbackStub extends IClient.ClientStub {
    final BackstageClient client;

    CallbackStub(BackstageClient client) {
        this.client = client;
    }

    @Override
    public boolean deliverTopic(String message) throws RemoteException {
        Logger.log(BackstageClient.TAG, message);
        if (client.handler != null) {
            DeliverMessageTask task = new DeliverMessageTask(this, message);
            client.handler.postDelayed(task, 1000L);
        }

        // MqttMessageListener broadcasts only when this returns false, so returning true here
        // means no broadcast fallback.
        return true;
    }

}
