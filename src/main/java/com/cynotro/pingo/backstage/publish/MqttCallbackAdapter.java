/*
 * MqttClient.connect installs one of these per client as the library tracer, in place of the
 * default, so received frames, sent frames and debug text produce no output.
 */
package com.cynotro.pingo.backstage.publish;

import org.fusesource.mqtt.client.Tracer;
import org.fusesource.mqtt.codec.MQTTFrame;

// Tracer that discards all trace output.
class MqttCallbackAdapter extends Tracer {

    final MqttClient client;

    MqttCallbackAdapter(MqttClient client) {
        this.client = client;
    }

    @Override
    public void onReceive(MQTTFrame frame) {
    }

    @Override
    public void onSend(MQTTFrame frame) {
    }

    @Override
    public void debug(String message, Object... args) {
    }
}
