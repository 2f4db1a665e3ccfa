/*
 * Receives library connection events for one MqttClient. It keeps the client's connected flag in
 * step with connect and disconnect events, and forwards incoming messages for main-thread
 * delivery. On failure it disconnects and schedules a retry. State changes reach the client's
 * state listener through Notify tasks posted to the client's handler.
 */
package com.cynotro.pingo.backstage.publish;

import com.cynotro.common.log.Logger;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.Listener;

class MqttConnectionListener implements Listener {

    final MqttClient client;

    MqttConnectionListener(MqttClient client) {
        this.client = client;
    }

    @Override
    public void onConnected() {
        // The flag is set on the library's thread before the main-thread notification is posted,
        // so publish sees the new state right away.
        client.connected = true;
        NotifyConnectedTask notifyMainThread = new NotifyConnectedTask(this);
        client.handler.post(notifyMainThread);
    }

    @Override
    public void onDisconnected() {
        client.connected = false;
        NotifyDisconnectedTask notifyMainThread = new NotifyDisconnectedTask(this);
        client.handler.post(notifyMainThread);
    }

    @Override
    public void onPublish(UTF8Buffer topic, Buffer body, Runnable ack) {

        Logger.log(MqttClient.TAG,
                String.format("client %s(%s), connection listener, onPublish : %s", client.clientId, client.index, topic.toString()));

        client.pendingResult.onSuccess(body);
        client.dispatchPublish(topic, body, ack);
    }

    @Override
    public void onFailure(Throwable value) {

        Logger.log(MqttClient.TAG,
                String.format("client %s(%s), connection listener, onFailure : %s", client.clientId, client.index, value.toString()));

        client.pendingResult.onFailure(value);
        // Disconnects with no callback and clears the flag. It then posts a ReconnectTask for two
        // seconds later, next to the failure notification.
        client.connection.disconnect(null);
        client.connected = false;
        client.scheduleReconnect();
        NotifyFailedTask notifyMainThread = new NotifyFailedTask(this);
        client.handler.post(notifyMainThread);
    }
}
