/*
 * Catches topics posted into the open subject and puts them into the page's new-topic list. It
 * does this by matching each subject brief of the topic against the activity's subjectId.
 */
package com.cynotro.pingo.subject;

import com.cynotro.pingo.model.SubjectBrief;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.MessageNotifier;

/**
 * A topic sent into this subject (event 1, sent) goes to the top of the new list.
 */
class FavoChangeCallback implements MessageNotifier.MessageListener {
    final SubjectInfoActivity activity;

    FavoChangeCallback(SubjectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageEvent(int eventType, String conversationId, TopicInfo topic) {
        // Any other event, a topic without subject briefs, or a page whose subjectId is not yet
        // known ends here.
        if (eventType != 1 || topic == null || topic.simpleSubjects == null || activity.subjectId == null) {
            return;
        }
        for (SubjectBrief subject : topic.simpleSubjects) {
            // A topic tagged with several subjects is added only once, at its first match, because
            // the break stops the loop.
            if (activity.subjectId.equals(subject.subjectId)) {
                activity.newTopicList.addSubject(topic);
                break;
            }
        }
    }
}
