/*
 * Click handler that sends any click to the image-editing activity's save-and-continue step; the
 * clicked view itself is not inspected.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

class EditImageSecondClickListener implements View.OnClickListener {
    final PostTopicEditImageActivity activity;

    EditImageSecondClickListener(PostTopicEditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveAndContinue();
    }
}
