/*
 * Handles the reply to the config request started by BackstageManager. It starts MQTT clients from
 * the server's list, or falls back to the default configs.
 */
package com.cynotro.pingo.backstage;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.config.ConfigRequest;

class MqttConfigCallback implements ResponseListener<ConfigRequest.ConfigResponse> {

    final BackstageManager manager;

    MqttConfigCallback(BackstageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<ConfigRequest.ConfigResponse> response) {
        Logger.log(BackstageManager.TAG, "getMqttConfig success result rtnCode==" + response.resultCode);
        if (response.resultCode == 0 && response.data.mqttConfigs != null) {
            manager.mqttHelper.startConnections(manager.normalizeConfigs(response.data.mqttConfigs));
        } else {
            manager.fallbackToDefaultConnection();
        }
    }

    @Override
    public void onFailure(int statusCode) {
        Logger.log(BackstageManager.TAG, "getMqttConfig failed");
        // A failed request also falls back, so connections are attempted on every outcome of the
        // request.
        manager.fallbackToDefaultConnection();
    }
}
