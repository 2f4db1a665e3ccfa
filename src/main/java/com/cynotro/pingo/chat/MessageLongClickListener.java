/*
 * Hands a long-pressed message to the adapter's messageLongClickListener. Returning true marks the
 * press as consumed; with no listener it returns false, so the view's default handling continues.
 */
package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class MessageLongClickListener implements View.OnLongClickListener {
	final ChatAdapter adapter;
	private final TopicInfo message;
    
	MessageLongClickListener(ChatAdapter adapter,TopicInfo topic) 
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
