/*
 * Opens the full-screen preview for the topic image, first hiding the keyboard if it is showing.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.pingo.profile.ui.PreImageActivity;

class PreviewImageClickListener implements View.OnClickListener {
    final PostTopicEditTextActivity activity;

    PreviewImageClickListener(PostTopicEditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(KeyboardUtil.isKeyboardShown(activity)) {
            activity.setKeyboardVisible(false);
        }
        // Uses the top activity as the launch context and passes the image view's current drawable
        // with a false flag.
        PreImageActivity.start(PostTopicEditTextActivity.getTopActivity(), activity.topicImage.getDrawable(), false);
    }
}
