/*
 * Text watcher that hands the full text to the text-editing activity's length update after each
 * change; the before-change and during-change callbacks are empty.
 */
package com.cynotro.pingo.topic.post.ui;

import android.text.Editable;
import android.text.TextWatcher;

class TopicTextWatcher implements TextWatcher {
    final PostTopicEditTextActivity activity;

    TopicTextWatcher(PostTopicEditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateTextLength(s.toString());
    }
}
