/*
 * Share button handler on the topic detail screen that saves the comment draft and then opens the
 * share dialog.
 */
package com.cynotro.pingo.homepage;

import android.view.View;

class TopicSendClickListener implements View.OnClickListener {

    final TopicDetailActivity activity;

    TopicSendClickListener(final TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The draft is saved before the dialog opens, so the typed text is kept.
        this.activity.saveDraft();
        this.activity.showShareDialog();
    }
}
