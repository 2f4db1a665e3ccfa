/*
 * Click listener bound to one message that hands it to the adapter's bottleActionListener on each
 * click, and does nothing while that listener is null.
 */
package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class ItemActionClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    private final TopicInfo message;

    ItemActionClickListener(ChatAdapter adapter, TopicInfo message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.bottleActionListener != null) {
            this.adapter.bottleActionListener.onBottleAction(this.message);
        }
    }
}
