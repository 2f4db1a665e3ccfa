/*
 * Reacts to message events for the open chat. Each handled event appends the message to the
 * activity and refreshes this user's entry in the conversation cache.
 */
package com.cynotro.pingo.chat;

import android.text.TextUtils;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.cache.dao.BottleTopicCache;
import com.cynotro.pingo.cache.ConversationManager;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.MessageNotifier;

class MessageSendCallback implements MessageNotifier.MessageListener {

	final ChatActivity activity;

	MessageSendCallback(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onMessageEvent(int event, String msg, TopicInfo topic)
	{
		// A null topic, or one with topic type 0, is not shown in this chat.
		if(topic == null || topic.topicType == 0)
		{
			return;
		}
		
		String userId = activity.userInfo.uid;
		// Only messages addressed to this chat's user are handled. An empty uid matches
		// nothing.
		if(TextUtils.isEmpty(userId) || !userId.equals(topic.replyUserId))
		{
			return;
		}
		
		switch (event)
		{
		// Event 0 also saves the activity's pending topicInfo to the bottle topic cache and then
		// clears it, so later events do not save it again.
		case 0:
			activity.appendMessage(topic);
			ConversationManager.getInstance().refreshConversation(activity.userInfo, topic);
			
			if(activity.topicInfo != null)
            {
                BottleTopicCache.getInstance().saveTopic(activity.topicInfo);
                activity.topicInfo = null;
            }
			break;
			
		case 1:
			activity.appendMessage(topic);
			ConversationManager.getInstance().refreshConversation(activity.userInfo, topic);
			break;
		case 2:
			activity.appendMessage(topic);
			ConversationManager.getInstance().refreshConversation(activity.userInfo, topic);
			
			// Event 2 also shows the event's text as a toast; any other event is ignored.
			ToastUtils.show(msg);
			break;
		default:
			break;
		}		
	}
}
