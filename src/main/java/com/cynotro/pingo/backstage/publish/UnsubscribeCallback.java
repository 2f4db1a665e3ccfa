/*
 * Handles the result of MqttClient.unsubscribeTopics: it logs each topic name with the outcome and
 * changes no connection state.
 */
package com.cynotro.pingo.backstage.publish;

import com.cynotro.common.log.Logger;

import java.util.ArrayList;

import org.fusesource.mqtt.client.Callback;

class UnsubscribeCallback implements Callback<Void> {

    final MqttClient client;
    /**
     * Holds the plain topic names built by unsubscribeTopics; both loops cast it back to a list of
     * strings.
     */
    private final ArrayList topics;

    UnsubscribeCallback(MqttClient client, ArrayList topics) {
        this.client = client;
        this.topics = topics;
    }

    @Override
    public void onFailure(Throwable value) {
        for (String topic : (ArrayList<String>) topics) {
            Logger.log(MqttClient.TAG, String.format("client %s(%s), unsubscribe %s, onFailure", client.clientId, client.index, topic));
        }
    }

    @Override
    public void onSuccess(Void value) {
        for (String topic : (ArrayList<String>) topics) {
            Logger.log(MqttClient.TAG, String.format("client %s(%s), unsubscribe %s, onSuccess", client.clientId, client.index, topic));
        }
    }
}
