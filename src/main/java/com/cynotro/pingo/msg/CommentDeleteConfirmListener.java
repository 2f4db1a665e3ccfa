/*
 * Confirm handler of CommentActivity's clear dialog. It dismisses and nulls the dialog, empties
 * the adapter, then calls the comment table's deleteAll so the stored comments go as well.
 */
package com.cynotro.pingo.msg;

import android.content.DialogInterface;

import com.cynotro.pingo.cache.dao.CommentTable;

class CommentDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final CommentActivity activity;

    CommentDeleteConfirmListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearDialog.dismiss();
        activity.clearDialog = null;
        
        activity.adapter.clear();
        CommentTable.getInstance().deleteAll();
    }
}
