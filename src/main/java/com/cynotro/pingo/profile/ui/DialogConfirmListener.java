/*
 * Positive dialog button handler. It dismisses the dialog first and then calls submit on the tag
 * selection activity, so the dialog is gone before submitting starts.
 */
package com.cynotro.pingo.profile.ui;

import android.content.DialogInterface;

import com.cynotro.common.view.JDDialog;

class DialogConfirmListener implements DialogInterface.OnClickListener {

    private final JDDialog dialog;

    final TagSelectActivity activity;

    DialogConfirmListener(TagSelectActivity activity, JDDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
        this.activity.submit();
    }
}
