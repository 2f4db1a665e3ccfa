/*
 * Passes MQTT messages from the clients on to BackstageManager, except those on login topics.
 */
package com.cynotro.pingo.backstage;

import com.cynotro.pingo.backstage.publish.MqttClient;
import com.cynotro.pingo.debug.DebugHelper;

class MqttMessageReceiver implements MqttClient.MessageListener {

    final BackstageManager manager;

    MqttMessageReceiver(BackstageManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onMessage(String topic, String msg) {
        DebugHelper.onTraceStart("onReceiveMsg subscribeTopic:" + topic + "|content" + msg);
        // Messages on topics under pingo/login/ are not forwarded but still return true, so
        // DeliverPublishTask acknowledges them.
        if(topic.startsWith("pingo/login/")){
            return true;
        }

        return manager.sendBroadcastTopic(msg);
    }
}
