/*
 * Retry handler for the error footer. When a listener is set, it returns the footer to its loading
 * state and then calls onRetry; otherwise the tap does nothing.
 */
package com.cynotro.pingo.homepage.feed;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

    final CommentAdapter owner;

    LoadMoreClickListener(CommentAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {

        if (owner.listener != null) {
            owner.updateFooterState(0);
            owner.listener.onRetry();
        }

    }
}
