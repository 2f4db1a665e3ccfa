/*
 * Main-thread runnable posted by MqttConnectionListener.onDisconnected. It tells the client's
 * state listener, if one is set, that the connection dropped.
 */
package com.cynotro.pingo.backstage.publish;

class NotifyDisconnectedTask implements Runnable {

    final MqttConnectionListener listener;

    NotifyDisconnectedTask(MqttConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.client.stateListener != null) {
            listener.client.stateListener.onDisconnected();
        }
    }
}
