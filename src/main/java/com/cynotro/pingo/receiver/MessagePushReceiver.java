/*
 * Turns a matching push broadcast into a message for the app's dispatcher. Only intents whose
 * action is the push action and whose type extra is the topic type are handled. The content extra
 * is parsed as JSON into a MessageDetail, and only a non-null result is handed to the
 * MessageDispatcher singleton. Anything else, including missing content, is ignored.
 */
package com.cynotro.pingo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynotro.pingo.cache.MessageDispatcher;
import com.cynotro.pingo.model.MessageDetail;
import com.cynotro.pingo.json.MessageDetailParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息接收器
 */
public class MessagePushReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE  = "android.intent.action.pingo.PUSH_MESSAGE";
    public static final String KEY_TYPE             = "key_type";
    public static final String KEY_CONTENT          = "key_content";
    public static final String TYPE_TOPIC           = "type_topic";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(null != intent) {
            String action = intent.getAction();
            // TYPE_TOPIC.equals is called on the constant, so a missing type extra gives false
            // instead of throwing.
            if(null != action
                    && action.equals(ACTION_PUSH_MESSAGE)
                    && TYPE_TOPIC.equals(intent.getStringExtra(KEY_TYPE))) {
                String jsonStr = intent.getStringExtra(KEY_CONTENT);
                if(null != jsonStr) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        MessageDetail messageDetail = MessageDetailParser.parseMessageDetail(jsonObject);
                        if(null != messageDetail) {
                            MessageDispatcher.getInstance().dispatchMessage(messageDetail);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
