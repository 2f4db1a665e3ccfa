/*
 * Runs on the MQTT client's handler after a successful publish, telling the caller's callback when
 * one was given and reporting the send success.
 */
package com.cynotro.pingo.backstage.publish;

import com.cynotro.pingo.analytics.EventReporter;

class SuccessTask implements Runnable
{
    final PublishCallback publishCallback;
    private final MqttClient.PublishCallback callback;

    SuccessTask(PublishCallback publishCallback, MqttClient.PublishCallback callback)
    {
        this.publishCallback = publishCallback;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        if (callback != null)
        {
            callback.onPublishSuccess();
        }
        EventReporter.reportMqttSendSuccess();
    }
}
