/*
 * Handles the result of MqttClient.subscribeTopics. Success only logs each topic. Failure fails
 * the pending promise, drops the connection, clears the connected flag and schedules a reconnect.
 */
package com.cynotro.pingo.backstage.publish;

import com.cynotro.common.log.Logger;

import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.Topic;

class SubscribeCallback implements Callback<byte[]> {

    final MqttClient client;

    SubscribeCallback(MqttClient client) {
        this.client = client;
    }

    @Override
    public void onSuccess(byte[] qos) {
        for (Topic sub : client.topics) {
            Logger.log(MqttClient.TAG,
                    String.format("client %s(%s), subscribe callback, onSuccess : %s", client.clientId, client.index, sub.toString()));
        }
    }

    @Override
    public void onFailure(Throwable value) {
        for (Topic sub : client.topics) {
            Logger.log(MqttClient.TAG,
                    String.format("client %s(%s), subscribe callback, onFailure : %s", client.clientId, client.index, sub.toString()));
        }
        client.pendingResult.onFailure(value);
        // Same recovery steps as MqttConnectionListener.onFailure, but without its failure
        // notification and analytics report.
        client.connection.disconnect(null);
        client.connected = false;
        client.scheduleReconnect();
    }
}
