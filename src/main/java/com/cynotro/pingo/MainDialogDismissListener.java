/*
 * Dialog button handler that dismisses the activity's exit dialog, sets that field to null and
 * then calls finishAndRelaunch on the activity.
 */
package com.cynotro.pingo;

import android.content.DialogInterface;

class MainDialogDismissListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainDialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exitDialog.dismiss();
        activity.exitDialog = null;
        activity.finishAndRelaunch();
    }
}
