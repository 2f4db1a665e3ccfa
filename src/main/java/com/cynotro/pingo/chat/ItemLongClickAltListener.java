/*
 * Long-click listener bound to one message that passes it to the adapter's
 * messageLongClickListener and returns true, consuming the event, only when that listener is set;
 * otherwise it returns false.
 */
package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class ItemLongClickAltListener implements View.OnLongClickListener {
    final ChatAdapter adapter;
    private final TopicInfo message;

    ItemLongClickAltListener(ChatAdapter adapter, TopicInfo message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;

        if (this.adapter.messageLongClickListener != null) {
            this.adapter.messageLongClickListener.onMessageLongClick(this.message);
            handled = true;
        }

        return handled;
    }
}
