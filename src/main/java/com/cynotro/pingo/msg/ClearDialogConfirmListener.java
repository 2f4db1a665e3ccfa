/*
 * Left-button handler of MessageIndexView's clear dialog. It dismisses the dialog and nulls the
 * field, so the next showClearDialog builds a new one.
 */
package com.cynotro.pingo.msg;

import android.content.DialogInterface;

class ClearDialogConfirmListener implements android.content.DialogInterface.OnClickListener {
    final MessageIndexView view;

    ClearDialogConfirmListener(MessageIndexView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.clearDialog.dismiss();
        view.clearDialog = null;
    }
}
