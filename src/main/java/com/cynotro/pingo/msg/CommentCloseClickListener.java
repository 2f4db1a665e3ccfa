/*
 * Click handler that closes the screen by finishing the CommentActivity it was built with.
 */
package com.cynotro.pingo.msg;

import android.view.View;

class CommentCloseClickListener implements View.OnClickListener {
    final CommentActivity activity;

    CommentCloseClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
