/*
 * Click handler that hands any click to the text-editing activity's back handling, without looking
 * at the clicked view.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

class EditTextFirstClickListener implements View.OnClickListener {
    final PostTopicEditTextActivity activity;

    EditTextFirstClickListener(PostTopicEditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleBack();
    }
}
