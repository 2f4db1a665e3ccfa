package com.cynotro.pingo.subject;

import android.view.View;

import com.cynotro.pingo.topic.post.publish.PostDraft;
import com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity;

/**
 * Posts a topic into this subject: the draft takes the subject, then the camera opens.
 */
class SendTopicClickListener implements View.OnClickListener {
    final SubjectInfoActivity activity;

    SendTopicClickListener(SubjectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PostDraft.getInstance().setConfig(activity.subjectInfo);
        PostTopicCameraActivity.start(activity);
    }
}
