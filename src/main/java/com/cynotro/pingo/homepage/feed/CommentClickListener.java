/*
 * Forwards a cell tap to the adapter's CommentActionListener, passing the comment and position
 * captured when the cell was bound. The listener is read at tap time, and when it is null the tap
 * does nothing.
 */
package com.cynotro.pingo.homepage.feed;

import android.view.View;

import com.cynotro.pingo.model.ArticleInfo;

class CommentClickListener implements View.OnClickListener {

    final CommentAdapter owner;
    private final ArticleInfo comment;
    private final int position;

    CommentClickListener(CommentAdapter adapter, final ArticleInfo comment, final int position) {
        this.owner = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onCommentClick(comment, position);
        }
    }


}
