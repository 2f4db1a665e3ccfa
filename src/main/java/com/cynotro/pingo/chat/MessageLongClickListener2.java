/*
 * Forwards a long press to the adapter's messageLongClickListener with the message captured when
 * the row was bound. It returns true to consume the press only when that callback exists, so
 * without one the long press falls through to the view's default handling.
 */
package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class MessageLongClickListener2 implements View.OnLongClickListener {
    final ChatAdapter adapter;
    private final TopicInfo message;

    MessageLongClickListener2(ChatAdapter chatAdapter, TopicInfo info) {
        this.adapter = chatAdapter;
        this.message = info;
    }

    @Override
    public boolean onLongClick(View view) {
        // The callback is read at press time, so one set after the row was bound is still used.
        if (adapter.messageLongClickListener != null) {
            adapter.messageLongClickListener.onMessageLongClick(message);
            return true;
        }
        return false;
    }
}
