/*
 * Routes text and audio sent from the chat tool bar to the activity's send methods. When text
 * input starts, it moves the message list to its end.
 */
package com.cynotro.pingo.chat;

import com.cynotro.pingo.chat.ui.ChatToolLayout;

class ChatToolListener implements ChatToolLayout.ToolListener {

	final ChatActivity activity;

	ChatToolListener(ChatActivity chatView) 
    {
        this.activity = chatView;
    }
	
	@Override
	public void onTextSent(String text) 
	{
		activity.sendText(text);
	}

	@Override
	public void onAudioSent(String path,long duration) 
	{
		activity.sendAudio(path,duration);
	}

	@Override
	public void onTextModeEntered() 
	{
		// Selecting one past the adapter count targets the end of the list, and invalidate then
		// redraws it.
		activity.listView.setSelection(activity.adapter.getCount() + 1);
		activity.listView.invalidate();		
	}

}
