/*
 * Click handler that starts posting the topic from the text-editing activity whenever its view is
 * clicked.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

class EditTextSecondClickListener implements View.OnClickListener {
    final PostTopicEditTextActivity activity;

    EditTextSecondClickListener(PostTopicEditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.postTopic();
    }
}
