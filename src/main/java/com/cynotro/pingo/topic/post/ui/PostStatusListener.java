/*
 * Finishes the image editing activity when the message notifier reports event type 0. Every other
 * type is ignored, and the title and topic details are never read.
 */
package com.cynotro.pingo.topic.post.ui;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.MessageNotifier;

class PostStatusListener implements MessageNotifier.MessageListener {
	final com.cynotro.pingo.topic.post.ui.PostTopicEditImageActivity activity;
	
	PostStatusListener(com.cynotro.pingo.topic.post.ui.PostTopicEditImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMessageEvent(int type, String title, TopicInfo topicInfo) {
		// 0: posting has begun
		if (type == 0) {
			Logger.debug(com.cynotro.pingo.topic.post.ui.PostTopicEditImageActivity.TAG, 
					"mTopicPostEventListener get TopicPostEventListener.STATUS_POST_BEGIN, finish activity!");
			activity.finish();
		}
	}
}
