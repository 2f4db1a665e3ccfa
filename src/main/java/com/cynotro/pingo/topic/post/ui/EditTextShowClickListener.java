/*
 * Click handler that asks the text-editing activity to show the keyboard each time its view is
 * clicked.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

class EditTextShowClickListener implements View.OnClickListener {
    final PostTopicEditTextActivity activity;

    EditTextShowClickListener(PostTopicEditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setKeyboardVisible(true);
    }
}
