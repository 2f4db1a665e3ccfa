/*
 * Handler bound to one ChatActivity that calls its loadOlderMessages for message what 1 and
 * ignores every other what value.
 */
package com.cynotro.pingo.chat;

import android.os.Handler;
import android.os.Message;

class ChatHandler extends Handler {

    final ChatActivity activity;

    ChatHandler(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.loadOlderMessages();
                break;
            default:
                break;
        }
    }

}
