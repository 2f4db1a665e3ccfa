/*
 * Forwards a long press on a cell to the adapter's listener, passing the comment and position
 * captured at bind time. It returns true even when there is no listener, so the long press is
 * always consumed and no ordinary click follows.
 */
package com.cynotro.pingo.homepage.feed;

import android.view.View;

import com.cynotro.pingo.model.ArticleInfo;

class CommentLongClickListener implements View.OnLongClickListener {

    final CommentAdapter owner;
    private final ArticleInfo comment;
    private final int position;

    CommentLongClickListener(CommentAdapter adapter, final ArticleInfo comment, final int position) {
        this.owner = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.listener != null) {
            owner.listener.onCommentLongClick(comment, position);
        }

        return true;
    }
}
