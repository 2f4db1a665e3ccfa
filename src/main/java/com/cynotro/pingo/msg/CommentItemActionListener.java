/*
 * Passes a long-pressed comment and its row position on to CommentActivity.showDeleteDialog.
 */
package com.cynotro.pingo.msg;

import com.cynotro.pingo.model.ArticleInfo;

class CommentItemActionListener implements CommentAdapter.ItemActionListener {
    final CommentActivity activity;

    CommentItemActionListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(ArticleInfo item, int position) {
        activity.showDeleteDialog(item, position);
    }
}
