/*
 * Cancel-button handler for the main activity's exit dialog. It dismisses the dialog and nulls the
 * activity's reference, so showExitDialog builds a fresh one next time.
 */
package com.cynotro.pingo;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.exitDialog.dismiss();
        this.activity.exitDialog = null;
    }

}
