/*
 * Runnable that resets the shared post draft singleton each time it is run.
 */
package com.cynotro.pingo.topic.post.ui;

import com.cynotro.pingo.topic.post.publish.PostDraft;

class ResetTopicRunnable implements Runnable {
    final PostTopicEditTextActivity activity;

    ResetTopicRunnable(PostTopicEditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PostDraft.getInstance().reset();
    }
}
