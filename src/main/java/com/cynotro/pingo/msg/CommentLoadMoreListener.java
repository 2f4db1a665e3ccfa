/*
 * Converts the adapter's load-more call into a message with what 1, sent to CommentActivity's
 * handler after 100 ms. While one is pending, further calls from repeated footer binds add
 * nothing.
 */
package com.cynotro.pingo.msg;

import android.os.Message;

class CommentLoadMoreListener implements CommentAdapter.LoadMoreListener {
    final CommentActivity activity;

    CommentLoadMoreListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (!activity.handler.hasMessages(1)) {
            Message msg = activity.handler.obtainMessage();
            msg.what = 1;
            activity.handler.sendMessageDelayed(msg, 100);
        }
    }
}
