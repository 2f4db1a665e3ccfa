package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class MessageClickListener implements View.OnClickListener {
	final ChatAdapter chatView;
    private final TopicInfo message;
    
	MessageClickListener(ChatAdapter activity,TopicInfo topic)
	{
        this.chatView = activity;
        this.message = topic;
    }
    
	@Override
    public void onClick(View view) 
	{
		// Passes the topic bound at construction to the bottle action callback. Without a callback
		// the click does nothing.
		if(chatView.bottleActionListener != null)
		{
			chatView.bottleActionListener.onBottleAction(message);
		}
	}
}
