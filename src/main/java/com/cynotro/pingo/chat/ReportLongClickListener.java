package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class ReportLongClickListener implements View.OnLongClickListener {
	final ChatAdapter chatView;
	private final TopicInfo message;
    
	ReportLongClickListener(ChatAdapter activity,TopicInfo topic)
	{
        this.chatView = activity;
        this.message = topic;
    }
	
	@Override
    public boolean onLongClick(View view) 
	{
		// The press is consumed only when a callback receives the bound topic. Otherwise false is
		// returned.
		if(chatView.messageLongClickListener != null)
		{
			chatView.messageLongClickListener.onMessageLongClick(message);
			return true;
		}
		return false;
	}
    
}
