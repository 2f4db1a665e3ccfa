/*
 * Passes the TopicInfo bound at construction to the owning ChatAdapter's messageClickListener on
 * each click; the field is read at click time, and a null listener makes the click do nothing.
 */
package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class ChatSecondClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final TopicInfo message;

    ChatSecondClickListener(ChatAdapter owner, TopicInfo message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (owner.messageClickListener != null) {
            owner.messageClickListener.onMessageClick(this.message);
        }
    }
}
