/*
 * Button handler that dismisses CommentActivity's clear dialog and nulls the field, leaving the
 * comments and the table untouched.
 */
package com.cynotro.pingo.msg;

import android.content.DialogInterface;

class CommentDialogCancelListener implements android.content.DialogInterface.OnClickListener {
    final CommentActivity activity;

    CommentDialogCancelListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearDialog.dismiss();
        activity.clearDialog = null;
    }
}
