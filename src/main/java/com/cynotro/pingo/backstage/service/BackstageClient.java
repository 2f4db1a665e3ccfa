/*
 * Client half of a bound-service link to BackstageService. The single instance binds to the
 * service and stores the IServer proxy in binder once ClientConnection reports the connection. It
 * gives the service a CallbackStub, so the service can push messages back into this process.
 * Pushed messages are posted to a main-looper handler and parsed here into MessageDetail objects
 * for MessageDispatcher. setUserId saves the user locally and forwards it to the service once a
 * binder exists.
 */
package com.cynotro.pingo.backstage.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.backstage.aidl.IClient;
import com.cynotro.pingo.backstage.aidl.IServer;
import com.cynotro.pingo.cache.flags.LoginStatePrefs;
import com.cynotro.pingo.cache.MessageDispatcher;
import com.cynotro.pingo.model.MessageDetail;
import com.cynotro.pingo.json.MessageDetailParser;

import org.json.JSONException;
import org.json.JSONObject;

public class BackstageClient {
    protected static final String TAG = BackstageClient.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static BackstageClient instance = new BackstageClient();
    protected IServer binder;
    IClient callback = new CallbackStub(this);
    /**
     * Bound to the main looper, so DeliverMessageTask runs handlePushMessage on the UI thread.
     * AppContext.getContext() must already return a context when this instance is built.
     */
    Handler handler = new Handler(AppContext.getContext().getMainLooper());
    private ServiceConnection connection = new ClientConnection(this);

    private BackstageClient() {
    }

    public static BackstageClient getInstance() {
        return instance;
    }

    public void start(Context context) {
        bindToService();
    }

    final void bindToService() {
        Context context = AppContext.getContext();
        Intent i = new Intent(context, BackstageService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. The boolean only says the bind
        // request was accepted; binder is filled in later by ClientConnection.
        boolean bBind = context.bindService(i, connection, Context.BIND_AUTO_CREATE);
        Logger.log(TAG, "connect service success : " + bBind);

    }

    public void setUserId(Context context, String userId) {
        // The id is saved even while disconnected; until onServiceConnected sets binder, the
        // publishTopic call is skipped.
        LoginStatePrefs.saveLoginUser(AppContext.getContext(), userId);
        if (binder != null) {
            try {
                binder.publishTopic(userId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // 处理从MQTT接收到的消息
    void handlePushMessage(String message) {
        // Null or empty text is ignored. Malformed JSON is printed and dropped, and a null parse
        // result is not dispatched.
        if (!TextUtils.isEmpty(message)) {
            JSONObject json = null;
            try {
                json = new JSONObject(message);
                MessageDetail messageDetail = MessageDetailParser.parseMessageDetail(json);
                if (messageDetail != null) {
                    MessageDispatcher.getInstance().dispatchMessage(messageDetail);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
