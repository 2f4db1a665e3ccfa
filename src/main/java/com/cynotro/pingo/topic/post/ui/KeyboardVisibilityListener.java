/*
 * Reacts to the keyboard showing and hiding in the text-editing activity. The text-length counter
 * is visible only while the keyboard is up, and hiding the keyboard also takes focus off the text
 * field.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

import com.cynotro.common.util.KeyboardUtil;

class KeyboardVisibilityListener implements KeyboardUtil.KeyboardListener {
    final PostTopicEditTextActivity activity;

    KeyboardVisibilityListener(PostTopicEditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditModeChanged(boolean visible) {
        if(visible) {
            activity.textLenText.setVisibility(View.VISIBLE);
        } else {
            activity.textLenText.setVisibility(View.INVISIBLE);
            activity.textEdit.clearFocus();
        }
    }
}
