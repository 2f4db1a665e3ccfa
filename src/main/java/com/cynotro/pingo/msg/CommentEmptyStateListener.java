/*
 * Reflects the adapter's empty state in CommentActivity. With no rows, the exception layout is
 * shown and the title bar's right button is disabled; otherwise the layout is hidden and the
 * button is enabled.
 */
package com.cynotro.pingo.msg;

import android.view.View;

class CommentEmptyStateListener implements CommentAdapter.EmptyStateListener {
    final CommentActivity activity;

    CommentEmptyStateListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmptyStateChanged(boolean empty) {
        if (empty) {
            activity.exceptionLayout.setVisibility(View.VISIBLE);
            activity.titleBar.setRightEnabled(false);
        } else {
            activity.exceptionLayout.setVisibility(View.GONE);
            activity.titleBar.setRightEnabled(true);
        }
    }
}
