/*
 * Opens the subject selection screen with the activity's current subject list, after hiding the
 * keyboard if it is showing.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.pingo.subject.SubjectSelectActivity;

class SubjectSelectClickListener implements View.OnClickListener {
    final PostTopicEditTextActivity activity;

    SubjectSelectClickListener(PostTopicEditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(KeyboardUtil.isKeyboardShown(activity)) {
            activity.setKeyboardVisible(false);
        }
        SubjectSelectActivity.start(activity, activity.subjects);
    }
}
