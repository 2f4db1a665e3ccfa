/*
 * One MQTT connection over the fusesource callback API, created and driven by MqttHelper. Callers
 * configure host, client id and topics, then call connect. ConnectCallback subscribes on success,
 * and MqttConnectionListener keeps the connected flag and reports state. Incoming messages are
 * posted to the main-looper handler as DeliverPublishTask. The callback classes in this package
 * read and write the package-private fields directly, so connected, connection, pendingResult and
 * topics are shared state. On failure the callbacks post a ReconnectTask after two seconds;
 * disconnect unsubscribes and posts a ResetTask after one second.
 */
package com.cynotro.pingo.backstage.publish;

import android.os.Handler;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.Promise;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;

public class MqttClient {

    /**
     * Passed to the library as its first reconnect delay in milliseconds. The MAX value caps the
     * growing delay at 300000 ms, five minutes.
     */
    public static final int RECONNECT_DELAY_MS = 2000;
    public static final int MAX_RECONNECT_DELAY_MS = 300 * 1000;

    /**
     * Keep-alive interval in seconds given to the library, 300 seconds or five minutes.
     */
    private static short keepAliveSeconds = 300;

    /**
     * For server configs this is the position in the config list, set by
     * BackstageManager.normalizeConfigs; here it is used only in log lines.
     */
    int index;
    private String host;
    private MQTT mqtt;

    CallbackConnection connection;
    String clientId;
    ConnectionStateListener stateListener;
    MessageListener messageListener;
    /**
     * Written by MqttConnectionListener and SubscribeCallback. publish and unsubscribeTopics do
     * nothing while it is false.
     */
    boolean connected = false;
    /**
     * Failed by connect, subscribe and connection failures, and passed each incoming message body
     * by MqttConnectionListener.onPublish.
     */
    Promise<Buffer> pendingResult;
    Topic[] topics;
    Handler handler;
    static final String TAG = MqttClient.class.getSimpleName();

    public MqttClient(int index) {
        // Bound to the main looper, so deliveries, state notifications, reconnect tasks and reset
        // tasks all run on the UI thread.
        handler = new Handler(AppContext.getContext().getMainLooper());
        pendingResult = new Promise<Buffer>();
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Must be called before connect, which returns early while clientId is null or empty.
     */
    public void configure(String host, String clientId, Topic[] topics) {
        this.host = host;
        this.clientId = clientId;
        this.topics = topics;
    }

    public void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    public void setStateListener(ConnectionStateListener listener) {
        this.stateListener = listener;
    }

    public void connect() {
        Logger.log(TAG, String.format("client %s(%s), connect ......", clientId, index));
        if (clientId == null || clientId.isEmpty()) {
            Logger.log(TAG, String.format("client %s(%s), skip connect as mClientID is empty!", clientId, index));
            return;
        }

        Logger.log(TAG, String.format("client %s(%s), create mqtt ......", clientId, index));
        Logger.log(TAG, String.format("client %s(%s), create mqtt ......host %s", clientId, index, host));
        // Each call builds a new MQTT object and connection and replaces the connection field.
        mqtt = new MQTT();
        try {
            mqtt.setHost(host);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            Logger.log(TAG, String.format("client %s(%s), create mqtt ...... exception %s", clientId, index, e.getMessage()));
            return;
        }
        mqtt.setClientId(clientId);
        // Clean session false asks the broker to keep this client id's subscriptions and queued
        // messages between connections.
        mqtt.setCleanSession(false);
        mqtt.setKeepAlive(keepAliveSeconds);
        mqtt.setUserName("<mqtt-username>");
        mqtt.setPassword("<mqtt-password>");
        mqtt.setWillTopic("user leave topic");
        mqtt.setWillMessage("user leave message");
        // The broker sends the will message with QoS 0, not retained, if the connection drops
        // without a disconnect.
        mqtt.setWillQos(QoS.AT_MOST_ONCE);
        mqtt.setWillRetain(false);
        // One first connect attempt, then up to five library reconnect attempts with delays from
        // two seconds up to five minutes.
        mqtt.setConnectAttemptsMax(1L);
        mqtt.setReconnectDelay(RECONNECT_DELAY_MS);
        mqtt.setReconnectDelayMax(MAX_RECONNECT_DELAY_MS);
        mqtt.setTracer(new MqttCallbackAdapter(this));
        mqtt.setReconnectAttemptsMax(5L);

        Logger.log(TAG, String.format("client %s(%s), create callbackConnection ......", clientId, index));
        connection = mqtt.callbackConnection();
        // The listener is attached before connect so it is in place when the connection events
        // arrive.
        connection.listener(new MqttConnectionListener(this));

        Logger.log(TAG, String.format("client %s(%s), start connect ......", clientId, index));
        connection.connect(new ConnectCallback(this));
    }

    /**
     * Called on the library's thread; posting moves delivery to the listener onto the main thread.
     */
    void dispatchPublish(UTF8Buffer topic, Buffer message, Runnable ack) {
        DeliverPublishTask task = new DeliverPublishTask(this, message, topic, ack);
        handler.post(task);
    }

    final void subscribeTopics() {
        Logger.log(TAG, String.format("client %s(%s), start subscribe ......", clientId, index));

        // With no topics the client stays connected without subscribing.
        if (topics == null || topics.length == 0) {
            Logger.log(TAG, String.format("client %s(%s), skip subscribe as mTopics is empty", clientId, index));
            return;
        }
        connection.subscribe(topics, new SubscribeCallback(this));
    }

    private void unsubscribeTopics() {
        Logger.log(TAG, String.format("client %s(%s), start unsubscribe ......", clientId, index));
        ArrayList<String> tempTopic = new ArrayList<String>();
        // Builds the plain names that UnsubscribeCallback logs, and then the UTF8Buffer array that
        // the library's unsubscribe takes.
        if (topics != null && topics.length > 0) {
            for (Topic tt : topics) {
                tempTopic.add(tt.name().toString());
            }
        }

        // Unsubscribing needs a live connection. When disconnected the method returns here, and
        // the ResetTask posted by disconnect still runs.
        if (!connected) {
            Logger.log(TAG, String.format("client %s(%s), skip unsubscribe as mIsConnected is false", clientId, index));
            return;
        }

        if (tempTopic == null || tempTopic.size() == 0) {
            Logger.log(TAG, String.format("client %s(%s), skip unsubscribe as empty topic", clientId, index));
            return;
        }

        ArrayList<UTF8Buffer> realTopic = new ArrayList<UTF8Buffer>();
        for (String key : tempTopic) {
            realTopic.add(new UTF8Buffer(key));
        }

        UTF8Buffer[] realTopics = realTopic.toArray(new UTF8Buffer[realTopic.size()]);
        connection.unsubscribe(realTopics, new UnsubscribeCallback(this, tempTopic));
    }

    public void publish(String topic, String msg, PublishCallback callback) {
        Logger.log(TAG, String.format("client %s(%s), start publish: %s, %s ......", clientId, index, topic, msg));
        // When not connected, the caller's callback, if any, gets onPublishFailure at once and
        // nothing is queued.
        if (!connected) {
            Logger.log(TAG, String.format("client %s(%s), skip publish as mIsConnected is false", clientId, index));
            if (callback != null) {
                callback.onPublishFailure();
            }
            return;
        }
        // Sent with QoS 2 (exactly once) and no retain. The fully qualified class is the package's
        // PublishCallback handler, which wraps the caller's callback of this class's same-named
        // interface.
        connection.publish(topic, msg.getBytes(), QoS.EXACTLY_ONCE, false, new com.cynotro.pingo.backstage.publish.PublishCallback(this, topic, msg, callback));
    }

    final void scheduleReconnect() {
        ReconnectTask reconnectTask = new ReconnectTask(this);
        // Fixed two-second delay on the main handler, separate from the library's own reconnect
        // delays.
        handler.postDelayed(reconnectTask, 2000);
    }

    public void disconnect() {
        // The unsubscribe request is issued before the ResetTask is posted, and the reset runs one
        // second later on the main handler.
        unsubscribeTopics();
        ResetTask destoryTask = new ResetTask(this);
        handler.postDelayed(destoryTask, 1000);
    }

    public interface MessageListener {
        /**
         * Return true to have the message acknowledged; false leaves it unacknowledged.
         */
        boolean onMessage(String topic, String msg);
    }

    public interface ConnectionStateListener {
        void onConnected();

        void onDisconnected();

        void onConnectFailed();
    }

    public interface PublishCallback {
        void onPublishSuccess();

        void onPublishFailure();
    }
}
