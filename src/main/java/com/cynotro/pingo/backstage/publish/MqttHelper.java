/*
 * Process-wide registry of MqttClient instances, one per host. init stores the message listener
 * that every later client receives. startConnections copies a config list and builds, configures
 * and connects a client for each entry. disconnectAll clears the configs and disconnects every
 * client. restartWith swaps in a new config list and reconnects after three seconds on the main
 * looper. LOCK guards the config list.
 */
package com.cynotro.pingo.backstage.publish;

import android.os.Handler;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.debug.DebugHelper;
import com.cynotro.pingo.model.SearchHistory;

import java.util.ArrayList;
import java.util.HashMap;

import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

public class MqttHelper {

    private static final Object LOCK = new Object();
    private static volatile MqttHelper instance;

    private static final String TAG = MqttHelper.class.getSimpleName();
    private ArrayList<SearchHistory> configs;
    private MqttClient.MessageListener callback;
    /**
     * Moves from UNINTED to INITED on init and to RUNNING after startConnections; nothing in this
     * class moves it back.
     */
    private ConnectionState state;
    /**
     * Keyed by host, so two configs with the same host leave only the later client in the map.
     */
    private HashMap<String, MqttClient> clients;

    private MqttHelper() {
        clients = new HashMap<String, MqttClient>();
        configs = new ArrayList<SearchHistory>();
        state = ConnectionState.UNINTED;
    }

    public static MqttHelper getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new MqttHelper();
                }
            }
        }
        return instance;
    }

    public void init(MqttClient.MessageListener callback) {
        this.state = ConnectionState.INITED;
        this.callback = callback;
    }

    public boolean startConnections(ArrayList<SearchHistory> configs) {
        if (!validateConfigs(configs)) {
            return false;
        }

        synchronized (LOCK) {
            // Copies the entries into the helper's own list instead of keeping the caller's list.
            this.configs.clear();
            this.configs.addAll(configs);
        }
        connectClients();
        this.state = ConnectionState.RUNNING;
        return true;
    }

    final void connectClients() {
        synchronized (LOCK) {
            for (SearchHistory config : this.configs) {
                // count holds the client index and cover holds the client id;
                // BackstageManager.normalizeConfigs fills both for server configs.
                int clientID = config.count;
                String host = config.host;
                String cliendId = config.cover;
                ArrayList<String> rawTopics = config.items;
                Topic[] topics = new Topic[rawTopics.size()];
                for (int j = 0; j < rawTopics.size(); j++) {
                    DebugHelper.onTraceStart("MqttHelper startCallbackConnection topic:" + rawTopics.get(j));
                    // Each topic is subscribed with QoS 1, at least once.
                    topics[j] = new Topic(rawTopics.get(j), QoS.AT_LEAST_ONCE);
                }
                MqttClient client = new MqttClient(clientID);
                client.configure(host, cliendId, topics);
                client.setMessageListener(this.callback);
                client.connect();
                // A client already registered for this host is replaced and disconnected. For
                // example, starting again with the same host list swaps in a fresh client for each
                // host.
                MqttClient previous = this.clients.put(host, client);
                if (previous != null && previous != client) {
                    previous.disconnect();
                }
                DebugHelper.onTraceStart("MqttHelper startCallbackConnection clientID:" + cliendId);
                DebugHelper.onTraceStart("MqttHelper startCallbackConnection host:" + host);
            }
        }
    }

    public ConnectionState getState() {
        return this.state;
    }

    private boolean validateConfigs(ArrayList<SearchHistory> configs) {
        return true;
    }

    public void disconnectAll() {
        DebugHelper.onTraceStart("MqttHelper destoryConnection");
        synchronized (LOCK) {
            this.configs.clear();
        }
        // Each client unsubscribes and resets one second later on its own handler. The map is
        // emptied at once, so the next connect builds new clients.
        if (!this.clients.isEmpty()) {
            for (MqttClient client : this.clients.values()) {
                client.disconnect();
            }
            this.clients.clear();
        }
    }

    public void restartWith(ArrayList<SearchHistory> configs) {
        disconnectAll();
        synchronized (LOCK) {
            // Unlike startConnections, this keeps the caller's list itself, so later changes to
            // that list are seen when the delayed connect runs.
            this.configs = configs;
        }

        StartConnectionTask connectTask = new StartConnectionTask(this);
        // Both this task and the one-second ResetTasks run on the main looper, so the resets run
        // before the connect three seconds later.
        new Handler(AppContext.getContext().getMainLooper()).postDelayed(connectTask, 3000);
    }

    public enum ConnectionState {
        UNINTED, INITED, RUNNING
    }
}
