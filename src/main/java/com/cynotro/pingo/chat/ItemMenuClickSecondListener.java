/*
 * Click listener bound to one message that hands it to onResend of the adapter's resendListener on
 * every click, and skips the call while that listener is null.
 */
package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class ItemMenuClickSecondListener implements View.OnClickListener {
    final ChatAdapter adapter;
    private final TopicInfo message;

    ItemMenuClickSecondListener(ChatAdapter adapter, TopicInfo message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.resendListener != null) {
            this.adapter.resendListener.onResend(this.message);
        }
    }
}
