/*
 * Main-thread runnable posted by MqttConnectionListener.onFailure. It notifies the client's state
 * listener and records the failure as an analytics event.
 */
package com.cynotro.pingo.backstage.publish;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.NetworkUtils;
import com.cynotro.pingo.analytics.EventReporter;

class NotifyFailedTask implements Runnable {

    final MqttConnectionListener listener;

    NotifyFailedTask(MqttConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.client.stateListener != null) {
            listener.client.stateListener.onConnectFailed();
        }

        // Reported even when no state listener is set, with the client id and the current network
        // type.
        EventReporter.reportMqttFail(listener.client.clientId, NetworkUtils.getNetworkType(AppContext.getContext()));
    }
}
