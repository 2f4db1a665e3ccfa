/*
 * Click handler whose only action is asking CommentActivity to show its clear dialog.
 */
package com.cynotro.pingo.msg;

import android.view.View;

class CommentSendClickListener implements View.OnClickListener {
    final CommentActivity activity;

    CommentSendClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showClearDialog();
    }
}
