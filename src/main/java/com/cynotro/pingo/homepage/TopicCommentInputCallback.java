/*
 * Comment input listener for the topic detail screen. Sending text posts it as a comment, and
 * toggling the emoji panel saves the draft.
 */
package com.cynotro.pingo.homepage;

import com.cynotro.pingo.homepage.ui.CommentInputLayout;

class TopicCommentInputCallback implements CommentInputLayout.InputListener {

    final TopicDetailActivity activity;

    TopicCommentInputCallback(final TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputReset() {
    }

    @Override
    public void onTextSend(String text) {
        activity.sendComment(text);
    }

    @Override
    public void onEmojiToggle() {
        // The draft is saved on every emoji toggle.
        activity.saveDraft();
    }
}
