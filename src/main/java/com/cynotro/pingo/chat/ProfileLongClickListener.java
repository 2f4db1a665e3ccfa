package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class ProfileLongClickListener implements View.OnLongClickListener {
	final ChatAdapter chatView;
	private final TopicInfo message;
    
	ProfileLongClickListener(ChatAdapter activity,TopicInfo topic)
	{
        this.chatView = activity;
        this.message = topic;
    }
	
	@Override
    public boolean onLongClick(View view) 
	{
		// With no callback set, false is returned and the long press stays unconsumed.
		if(chatView.messageLongClickListener != null)
		{
			chatView.messageLongClickListener.onMessageLongClick(message);
			return true;
		}
		return false;
	}

}
