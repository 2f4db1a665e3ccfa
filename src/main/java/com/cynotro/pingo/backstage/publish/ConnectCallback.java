/*
 * Handles the result of MqttClient.connect. On success it subscribes the client's topics; on
 * failure it passes the error to the client's pending promise.
 */
package com.cynotro.pingo.backstage.publish;

import com.cynotro.common.log.Logger;

import org.fusesource.mqtt.client.Callback;

class ConnectCallback implements Callback<Void> {

    final MqttClient client;

    ConnectCallback(MqttClient client) {
        this.client = client;
    }

    @Override
    public void onSuccess(Void value) {
        Logger.log(MqttClient.TAG, String.format("client %s(%s), connect callback, onSuccess", client.clientId, client.index));
        client.subscribeTopics();
    }

    @Override
    public void onFailure(Throwable value) {
        Logger.log(MqttClient.TAG, String.format("client %s(%s), connect callback, onFailure", client.clientId, client.index));
        // This callback only fails the promise; unlike MqttConnectionListener.onFailure it does
        // not itself schedule a reconnect.
        client.pendingResult.onFailure(value);
    }
}
