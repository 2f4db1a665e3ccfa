/*
 * Sends a long press on a profile view to the adapter's messageLongClickListener with the bound
 * message. It returns true when handled and false when no listener is set.
 */
package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class ProfileLongClickListener implements View.OnLongClickListener {
	final ChatAdapter adapter;
	private final TopicInfo message;
    
	ProfileLongClickListener(ChatAdapter adapter,TopicInfo topic)
	{
        this.adapter = adapter;
        this.message = topic;
    }
	
	@Override
    public boolean onLongClick(View view) 
	{
		if(adapter.messageLongClickListener != null)
		{
			adapter.messageLongClickListener.onMessageLongClick(message);
			return true;
		}
		return false;
	}

}
