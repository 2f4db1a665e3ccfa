/*
 * Forwards a tap to the adapter's messageClickListener with the message captured when the row was
 * bound, and does nothing if no callback is set.
 */
package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class MessageClickListener2 implements View.OnClickListener {
    private final TopicInfo message;
    final ChatAdapter adapter;

    MessageClickListener2(ChatAdapter chatAdapter, TopicInfo info) {
        this.adapter = chatAdapter;
        this.message = info;
    }

    @Override
    public void onClick(View view) {
        // The callback is read at tap time, so one set after the row was bound is still reached.
        if (adapter.messageClickListener != null) {
            adapter.messageClickListener.onMessageClick(message);
        }
    }
}
