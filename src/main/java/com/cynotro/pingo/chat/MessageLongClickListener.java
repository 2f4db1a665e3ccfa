package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class MessageLongClickListener implements View.OnLongClickListener {
	final ChatAdapter chatView;
	private final TopicInfo message;
    
	MessageLongClickListener(ChatAdapter activity,TopicInfo topic) 
	{
        this.chatView = activity;
        this.message = topic;
    }
	
	@Override
    public boolean onLongClick(View view) 
	{
		// Returning true consumes the long press only when a callback is set. Otherwise the event
		// stays unconsumed.
		if(chatView.messageLongClickListener != null)
		{
			chatView.messageLongClickListener.onMessageLongClick(message);
			return true;
		}
		return false;
	}

}
