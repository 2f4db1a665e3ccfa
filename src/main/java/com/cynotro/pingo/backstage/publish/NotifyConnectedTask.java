/*
 * Main-thread runnable posted by MqttConnectionListener.onConnected. It tells the client's state
 * listener, if one is set, that the connection is up.
 */
package com.cynotro.pingo.backstage.publish;

class NotifyConnectedTask implements Runnable {

    final MqttConnectionListener listener;

    NotifyConnectedTask(MqttConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.client.stateListener != null) {
            listener.client.stateListener.onConnected();
        }
    }
}
