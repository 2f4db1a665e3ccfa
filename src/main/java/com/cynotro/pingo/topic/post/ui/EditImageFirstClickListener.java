/*
 * Click handler that sends any click on its view to the image-editing activity's return-to-camera
 * step, without looking at the view.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

class EditImageFirstClickListener implements View.OnClickListener {
    final PostTopicEditImageActivity activity;

    EditImageFirstClickListener(PostTopicEditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.returnToCamera();
    }
}
