/*
 * Sends a long press to the adapter's messageLongClickListener with the message bound at
 * construction. True consumes the press; when no listener is set, false leaves it to the view.
 */
package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class ReportLongClickListener implements View.OnLongClickListener {
	final ChatAdapter adapter;
	private final TopicInfo message;
    
	ReportLongClickListener(ChatAdapter adapter,TopicInfo topic)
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
