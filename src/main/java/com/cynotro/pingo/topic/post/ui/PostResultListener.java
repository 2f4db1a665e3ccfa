/*
 * Message callback for the text-editing activity that, on any event, saves the subject history and
 * then finishes the activity; the event id, message and topic are ignored.
 */
package com.cynotro.pingo.topic.post.ui;

import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.MessageNotifier;

class PostResultListener implements MessageNotifier.MessageListener {
    final PostTopicEditTextActivity activity;

    PostResultListener(PostTopicEditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageEvent(int event_id, String message, TopicInfo topicInfo) {
        activity.saveSubjectHistory();
        activity.finishActivity();
    }
}
