/*
 * Runs on the MQTT client's handler after a publish fails, telling the caller's callback when one
 * was given and reporting the failure with the client id and current network type.
 */
package com.cynotro.pingo.backstage.publish;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.NetworkUtils;
import com.cynotro.pingo.analytics.EventReporter;

class FailureTask implements Runnable
{
    final PublishCallback publishCallback;
    private final MqttClient.PublishCallback callback;

    FailureTask(PublishCallback publishCallback, MqttClient.PublishCallback callback)
    {
        this.publishCallback = publishCallback;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        if (callback != null)
        {
            callback.onPublishFailure();
        }
        EventReporter.reportMqttSendFail(publishCallback.client.clientId, NetworkUtils.getNetworkType(AppContext.getContext()));
    }
}
