/*
 * Click listener for a card's "#subject" label that opens the topic's first subject by its id and
 * reports the click for analytics.
 */
package com.cynotro.pingo.homepage.feed;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.subject.SubjectInfoActivity;

class SubjectClickListener implements View.OnClickListener {
    final TagGridAdapter adapter;
    private final TopicInfo topic;
    SubjectClickListener(TagGridAdapter adapter, TopicInfo topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        // With no subjects there is nothing to open, and nothing is reported. Only the first
        // subject is used, the same one whose title bindHolder shows.
        if (topic.simpleSubjects == null || topic.simpleSubjects.isEmpty()) {
            return;
        }
        String subjectId = topic.simpleSubjects.get(0).subjectId;
        SubjectInfoActivity.startById(BaseActivity.getTopActivity(), subjectId);
        EventReporter.reportTopicSubjectClick();
    }
}
