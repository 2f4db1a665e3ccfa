/*
 * Menu handler built for one comment. Only a tap on the key given at construction removes the row
 * at the stored position from the adapter and deletes the stored comment's id from the comment
 * table. Any tap dismisses the activity's delete dialog.
 */
package com.cynotro.pingo.msg;

import com.cynotro.common.view.OperaMenuDialog;
import com.cynotro.pingo.cache.dao.CommentTable;
import com.cynotro.pingo.model.ArticleInfo;

class CommentDeleteListener implements OperaMenuDialog.MenuItemListener {
    final CommentActivity activity;

    private final String key;

    private final int position;

    private final ArticleInfo item;

    CommentDeleteListener(CommentActivity activity, String key, int position, ArticleInfo item) {
        this.activity = activity;
        this.key = key;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onItemClick(String key) {
        if (key.equals(this.key)) {
            activity.adapter.removeComment(position);
            CommentTable.getInstance().deleteComment(item.id);
        }
        activity.deleteDialog.dismiss();
    }
}
