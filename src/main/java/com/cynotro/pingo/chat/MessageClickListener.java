/*
 * Passes the message bound at construction to the adapter's bottleActionListener when its view is
 * clicked; with no listener set, the click is ignored.
 */
package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class MessageClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
    private final TopicInfo message;
    
	MessageClickListener(ChatAdapter adapter,TopicInfo topic)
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
