package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class ProfileClickListener implements View.OnClickListener {
	final ChatAdapter chatView;
    private final TopicInfo message;
    
	ProfileClickListener(ChatAdapter activity,TopicInfo topic)
	{
        this.chatView = activity;
        this.message = topic;
    }
	
	@Override
    public void onClick(View view) 
	{
		// The bound topic goes to the bottle action callback. Without one the click is a no-op.
		if(chatView.bottleActionListener != null)
		{
			chatView.bottleActionListener.onBottleAction(message);
		}
	}
}
