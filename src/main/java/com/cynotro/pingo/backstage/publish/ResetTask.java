/*
 * Disconnects the client's current connection, if any, and then drops its message and state
 * listeners.
 */
package com.cynotro.pingo.backstage.publish;

class ResetTask implements Runnable
{
    final MqttClient client;

    ResetTask(MqttClient client)
    {
        this.client = client;
    }

    @Override
    public void run()
    {
        if (client.connection != null)
        {
            client.connection.disconnect(null);
        }
        client.messageListener = null;
        client.stateListener = null;
    }
}
