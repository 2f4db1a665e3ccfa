/*
 * Click handler that switches the image-editing activity into sticker edit mode whenever its view
 * is clicked.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

class StickerTabClickListener implements View.OnClickListener {
    final PostTopicEditImageActivity activity;

    StickerTabClickListener(PostTopicEditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setEditMode(PostTopicEditImageActivity.EditMode.STICKER);
    }
}
