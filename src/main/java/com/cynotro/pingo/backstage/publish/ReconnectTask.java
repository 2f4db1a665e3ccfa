/*
 * Rebuilds the MQTT connection unless the client already reports being connected; any existing
 * connection is disconnected first, without a callback, before connect is called.
 */
package com.cynotro.pingo.backstage.publish;

import com.cynotro.common.log.Logger;

class ReconnectTask implements Runnable
{
    final MqttClient client;

    ReconnectTask(MqttClient client)
    {
        this.client = client;
    }

    @Override
    public void run()
    {
        Logger.debug(MqttClient.TAG, "start reconnect ....");
        // 如果已经连接成功, 则不再重连
        if (client.connected)
        {
            Logger.debug(MqttClient.TAG, "skip reconnect as mIsConnected is true");
            return;
        }

        if (client.connection != null)
        {
            client.connection.disconnect(null);
        }
        client.connect();
    }
}
