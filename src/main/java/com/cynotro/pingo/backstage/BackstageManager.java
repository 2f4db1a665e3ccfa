/*
 * Singleton that sets up the push connections. On creation it gives the shared MqttHelper an
 * MqttMessageReceiver. It then loads connection configs for the logged-in user from the server, or
 * uses PushConfig defaults when no user is known. Incoming messages come back through
 * MqttMessageReceiver into sendBroadcastTopic, which passes the text to the BackstageService
 * listener if one is set. MqttConfigCallback calls normalizeConfigs and
 * fallbackToDefaultConnection when the server answers. reconnect disconnects every client and
 * repeats the config lookup.
 */
package com.cynotro.pingo.backstage;

import android.text.TextUtils;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.config.ConfigRequest;
import com.cynotro.pingo.backstage.publish.MqttClient;
import com.cynotro.pingo.backstage.publish.MqttHelper;
import com.cynotro.pingo.backstage.publish.PushConfig;
import com.cynotro.pingo.backstage.service.BackstageService;
import com.cynotro.pingo.backstage.service.UserSession;
import com.cynotro.pingo.debug.DebugHelper;
import com.cynotro.pingo.model.SearchHistory;

import java.util.ArrayList;

public class BackstageManager {

    static final String TAG = BackstageManager.class.getSimpleName();
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile BackstageManager instance = null;

    MqttHelper mqttHelper;
    private MqttClient.MessageListener msgListener;
    private BackstageService.MessageListener serviceListener;

    public static BackstageManager getInstance(){
        if (instance == null) {
            synchronized(TAG) {
                if (instance == null) {
                    instance = new BackstageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Order matters: init must give the helper its listener before syncMqttConfig starts
     * connections, because connectClients hands the helper's listener to each client as it creates
     * it.
     */
    private BackstageManager() {
        UserSession.getInstance();
        msgListener = new MqttMessageReceiver(this);
        mqttHelper = MqttHelper.getInstance();
        mqttHelper.init(msgListener);
        syncMqttConfig();
    }

    private void syncMqttConfig() {
        String userID = UserSession.getInstance().getUserId();
        DebugHelper.onTraceStart("BackstageManager synMqttConfig userID:" + userID);
        // With no user ID there is nothing to ask the server for, so the defaults connect at once;
        // otherwise the result arrives later in MqttConfigCallback.
        if (!TextUtils.isEmpty(userID)) {
            ConfigRequest request = new ConfigRequest();
            ConfigRequest.ConfigRequestParams params = new ConfigRequest.ConfigRequestParams();
            params.userId = userID;
            request.sendRequest(params, new MqttConfigCallback(this));
        } else {
            startDefaultMqttConnection();
        }
    }

    ArrayList<SearchHistory> normalizeConfigs(ArrayList<SearchHistory> configs) {
        int i = 0;
        for (SearchHistory item : configs) {
            item.count = i;
            item.cover = PushConfig.getClientId(i);
            if (!item.host.startsWith("tcp://")) {
                item.host = "tcp://" + item.host;
            }
            i++;
        }
        return configs;
    }

    final void fallbackToDefaultConnection() {
        startDefaultMqttConnection();
    }

    private void startDefaultMqttConnection() {
        DebugHelper.onTraceStart("BackstageManager startDefaultMqttConnection");
        ArrayList<SearchHistory> defaultConfigs = PushConfig.buildPushInfos();
        mqttHelper.startConnections(defaultConfigs);
    }

    public void reconnect() {
        mqttHelper.disconnectAll();
        syncMqttConfig();
    }

    /**
     * Returns true even when no service listener is set; MqttMessageReceiver returns this value,
     * so the message is still acknowledged.
     */
    boolean sendBroadcastTopic(String msg) {
        Logger.log(TAG, "sendBroadcastRecivieTopic " + msg);
        if (serviceListener != null) {
            serviceListener.onMessage(msg);
        }
        return true;
    }

    public void setServiceListener(BackstageService.MessageListener listener) {
        serviceListener = listener;
    }
}
