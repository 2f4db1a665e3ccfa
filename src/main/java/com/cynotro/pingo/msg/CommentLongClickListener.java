/*
 * Long-press handler made for one comment row. It hands the row's comment and bind-time position
 * to the adapter's item action listener when one is set.
 */
package com.cynotro.pingo.msg;

import android.view.View;

import com.cynotro.pingo.model.ArticleInfo;

class CommentLongClickListener implements View.OnLongClickListener {
    final CommentAdapter adapter;

    private final ArticleInfo item;

    private final int position;

    CommentLongClickListener(CommentAdapter adapter, ArticleInfo item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.itemActionListener != null) {
            adapter.itemActionListener.onItemAction(item, position);
        }

        // Returning false marks the long press as not consumed.
        return false;
    }
}
