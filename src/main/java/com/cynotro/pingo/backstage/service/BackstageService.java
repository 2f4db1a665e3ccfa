/*
 * Android service that hosts the push side of the app. It returns a ServiceBinder from onBind and,
 * in onCreate, registers an MqttMessageListener with BackstageManager so incoming MQTT text
 * reaches it. That listener calls parseMessage and scheduleMessage to queue a notification task.
 * It then hands the raw text to the client callback in callbackRef, or falls back to
 * broadcastPush. callbackRef is written by ServiceBinder.registerClient and read by the listener,
 * and deliveryHandler runs notification tasks on the main thread.
 */
package com.cynotro.pingo.backstage.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.backstage.BackstageManager;
import com.cynotro.pingo.backstage.aidl.IClient;
import com.cynotro.pingo.backstage.aidl.IServer;
import com.cynotro.pingo.backstage.log.NotificationFilter;
import com.cynotro.pingo.backstage.log.NotificationIds;
import com.cynotro.pingo.model.MessageDetail;
import com.cynotro.pingo.json.MessageDetailParser;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台服务，接收MQTT推送消息并分发
 */
public class BackstageService extends Service {
    public static final String EXTRA_KEY_USER_ID = "extra_key_user_id";
    public static final String EXTRA_KEY_RECONNECT_MQTT = "extra_key_reconnect_mqtt";
    private static final String TAG = "BackstageService";
    /**
     * Held through a soft reference and null until a client registers; even after registration,
     * get() can return null.
     */
    protected SoftReference<IClient> callbackRef;
    private IServer.ServerStub binder = new ServiceBinder(this);
    /**
     * One main-looper handler for all notification tasks, which lets removeMessages by what cancel
     * an earlier task that is still waiting.
     */
    private final Handler deliveryHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent i) {
        Logger.log(TAG, "onBind");
        return binder;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        Logger.log(TAG, "unbindService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(TAG, "onCreate");
        // Registered on every creation, so MQTT messages are delivered to this instance's
        // listener.
        BackstageManager.getInstance().setServiceListener(new MqttMessageListener(this));
        MobclickAgent.onResume(this);
    }

    final void broadcastPush(String message) {
        if (!TextUtils.isEmpty(message)) {
            Intent i = new Intent();
            i.setAction("android.intent.action.pingo.PUSH_MESSAGE");
            // setPackage limits the broadcast to receivers inside this app's own package.
            i.setPackage(AppContext.getContext().getPackageName());
            i.putExtra("key_type", "type_topic");
            i.putExtra("key_content", message);
            AppContext.getContext().sendBroadcast(i);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to restart the service after it is killed, possibly with a
        // null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.log(TAG, "onDestroy");
        MobclickAgent.onPause(this);
        super.onDestroy();
    }

    /**
     * Returns null when the text is not valid JSON; otherwise it returns the parser's result,
     * which may itself be null.
     */
    final MessageDetail parseMessage(String message) {
        MessageDetail result = null;
        try {
            JSONObject json = new JSONObject(message);
            result = MessageDetailParser.parseMessageDetail(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Debounces notifications per identity id. Each task's what is the id for its msgType, and
     * removeMessages drops any same-id task still waiting. For example, two messages mapped to the
     * same id and arriving 300 ms apart leave only the second, which runs 500 ms after it arrived.
     * Nothing is queued when messageDetail is null or NotificationFilter.shouldNotify returns
     * true.
     */
    final void scheduleMessage(String msgStr, MessageDetail messageDetail) {
        if (messageDetail != null) {
            PushDeliveryTask deliveryTask = new PushDeliveryTask(this, messageDetail);

            if (!NotificationFilter.shouldNotify(messageDetail)) {
                Handler handler = deliveryHandler;
                int identityId = NotificationIds.identityId(messageDetail.msgType);
                Message message = Message.obtain(handler, deliveryTask);
                message.what = identityId;
                handler.removeMessages(identityId);
                handler.sendMessageDelayed(message, 500L);
            }
        }

    }

    public interface MessageListener {
        void onMessage(String message);
    }
}
