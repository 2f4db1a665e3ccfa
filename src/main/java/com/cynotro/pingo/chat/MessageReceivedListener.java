/*
 * Answers the adapter's resend callback by having the activity show its repost dialog for that
 * message.
 */
package com.cynotro.pingo.chat;

import com.cynotro.pingo.model.TopicInfo;

class MessageReceivedListener implements ChatAdapter.ResendCallback {

	final ChatActivity activity;

	MessageReceivedListener(ChatActivity chatView)
	{
        this.activity = chatView;
    }
	
	@Override
    public void onResend(TopicInfo topic) 
	{
		activity.showRepostDialog(topic);
    }
	
}
