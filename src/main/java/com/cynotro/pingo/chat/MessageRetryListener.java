/*
 * Answers a message long click from the adapter by having the activity show its item menu for that
 * message.
 */
package com.cynotro.pingo.chat;

import com.cynotro.pingo.model.TopicInfo;

class MessageRetryListener implements ChatAdapter.MessageLongClickCallback {

	final ChatActivity activity;

	MessageRetryListener(ChatActivity chatView) 
    {
        this.activity = chatView;
    }
	
	@Override
    public void onMessageLongClick(TopicInfo message) 
	{
		activity.showItemMenu(message);
    }
	
}
