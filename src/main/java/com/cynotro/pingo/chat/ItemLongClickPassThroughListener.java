/*
 * Long-click listener bound to one message that passes it to the adapter's
 * messageLongClickListener when set, but always returns false, so the long click is never
 * consumed.
 */
package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class ItemLongClickPassThroughListener implements View.OnLongClickListener {
    final ChatAdapter adapter;
    private final TopicInfo message;

    ItemLongClickPassThroughListener(ChatAdapter adapter, TopicInfo message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.adapter.messageLongClickListener != null) {
            this.adapter.messageLongClickListener.onMessageLongClick(this.message);
        }
        return false;
    }
}
