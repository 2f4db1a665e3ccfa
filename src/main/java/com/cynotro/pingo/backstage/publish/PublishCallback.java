/*
 * Receives the completion of one MQTT publish from the fusesource client and logs it with the
 * caller's tag and extra text. It then posts a SuccessTask or FailureTask to the client's handler,
 * so the caller's callback and the reporting run on that handler's thread rather than inside the
 * library callback.
 */
package com.cynotro.pingo.backstage.publish;

import com.cynotro.common.log.Logger;

import org.fusesource.mqtt.client.Callback;

class PublishCallback implements Callback<Void>
{
    private final String tag;
    private final String extra;
    private final MqttClient.PublishCallback callback;
    final MqttClient client;

    PublishCallback(MqttClient client, String tag, String extra, MqttClient.PublishCallback callback)
    {
        this.client = client;
        this.tag = tag;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    public void onFailure(Throwable throwable)
    {
        Logger.debug(
                MqttClient.TAG,
                String.format("client %s(%s), publish callback, onFailure: %s, %s", client.clientId, client.index, tag, extra));
        FailureTask task = new FailureTask( this, callback );
        client.handler.post(task);
    }

    @Override
    public void onSuccess(Void value)
    {
        Logger.debug(
                MqttClient.TAG,
                String.format("client %s(%s), publish callback, onSuccess: %s, %s", client.clientId, client.index, tag, extra));
        SuccessTask task = new SuccessTask( this, callback );
        client.handler.post(task);
    }
}
