/*
 * Dialog button handler that only dismisses the given dialog and leaves the tag selection activity
 * untouched, unlike the submitting DialogConfirmListener.
 */
package com.cynotro.pingo.profile.ui;

import android.content.DialogInterface;

import com.cynotro.common.view.JDDialog;

class DialogDismissListener2 implements DialogInterface.OnClickListener {

    private final JDDialog dialog;

    final TagSelectActivity activity;

    DialogDismissListener2(TagSelectActivity activity, JDDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
    }
}
