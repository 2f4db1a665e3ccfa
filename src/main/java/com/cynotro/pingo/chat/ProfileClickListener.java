/*
 * Passes the message bound at construction to the adapter's bottleActionListener on click, the
 * same path MessageClickListener takes; with no listener set, the click does nothing.
 */
package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class ProfileClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
    private final TopicInfo message;
    
	ProfileClickListener(ChatAdapter adapter,TopicInfo topic)
	{
        this.adapter = adapter;
        this.message = topic;
    }
	
	@Override
    public void onClick(View view) 
	{
		if(adapter.bottleActionListener != null)
		{
			adapter.bottleActionListener.onBottleAction(message);
		}
	}
}
