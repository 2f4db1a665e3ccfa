/*
 * Turns load-more requests into a single delayed handler message on the activity.
 */
package com.cynotro.pingo.chat;

import android.os.Message;

class ScrollRequestListener implements ChatAdapter.LoadMoreCallback {

	final ChatActivity activity;

	ScrollRequestListener(ChatActivity activity2)
	{
		this.activity = activity2;
	}
	
	@Override
	public void onLoadMore() 
	{
		 // Skipping while a message with what 1 is pending merges repeated requests within the 100
		 // ms delay into one.
		 if(!activity.handler.hasMessages(1)) 
         { 
         	Message message = activity.handler.obtainMessage(1);
         	activity.handler.sendMessageDelayed(message, 100); 
         }
	}

}
