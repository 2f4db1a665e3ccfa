/*
 * Filters incoming messages for the open chat by comparing the chat user's uid with the message's
 * sender and recipient ids.
 */
package com.cynotro.pingo.chat;

import com.cynotro.pingo.cache.ChatMessageManager;
import com.cynotro.pingo.model.TopicInfo;

class MessageUpdateListener implements ChatMessageManager.MessageListener {

    final ChatActivity activity;

    MessageUpdateListener(ChatActivity chatView) 
    {
        this.activity = chatView;
    }

    @Override
    public void onMessage(TopicInfo topic) 
    {
    	if (topic != null) 
    	{
    		String userId = activity.userInfo.uid;
    		String msgId = topic.userInfo.uid;
    		String toId = topic.replyUserId;

    		// Local tips are shown when this user is either the sender or the recipient.
    		if (topic.type == TopicInfo.TYPE_LOCAL_TIP) 
    		{
    			if (userId.equals(msgId) || userId.equals(toId)) 
    			{
    				activity.appendMessage(topic);
    			}
    		} 
    		else 
    		{
    			// Other messages count only when this user sent them. The activity then takes the
    			// sender's user info, appends the message and updates the invite bar.
    			if (userId.equals(msgId)) 
    			{
    				activity.updateUserInfo(topic.userInfo);
    				activity.appendMessage(topic);
    				activity.updateInviteVisibility();
    			}
    		}
    	}
    }
}
