/*
 * Hides the soft keyboard when a touch on the chat area ends.
 */
package com.cynotro.pingo.chat;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {

	final ChatActivity activity;

	ChatTouchListener(ChatActivity chatView) 
    {
        this.activity = chatView;
    }
	
	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
		switch (event.getAction()) 
        {
            case MotionEvent.ACTION_UP:
                activity.toolLayout.hideSoftInput();
                break;
            default:
                break;
        }
		// Returning false leaves the event unconsumed, so the view still scrolls and handles the
		// touch normally.
		return false;
	}

}
