/*
 * Opens the topic detail screen for a clicked message with a non-empty topicId. Any non-null
 * message hides the soft keyboard, even one without a topicId.
 */
package com.cynotro.pingo.chat;

import android.text.TextUtils;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.homepage.TopicDetailActivity;
import com.cynotro.pingo.model.TopicInfo;

class TopicOpenListener implements ChatAdapter.MessageClickCallback {

	final ChatActivity activity;
    
	TopicOpenListener(ChatActivity topic)
	{
		activity = topic;
    }
	
	@Override
	public void onMessageClick(TopicInfo message) 
	{
		if(message != null)
		{
            if (message != null && !TextUtils.isEmpty(message.topicId)) 
            {
            	TopicDetailActivity.startById(BaseActivity.getTopActivity(),message.topicId);
            }
            activity.toolLayout.hideSoftInput();
		}
	}

}
