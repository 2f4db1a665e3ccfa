/*
 * Cancel-button handler for the cache-clean JDDialog built in SettingActivity.showCleanDialog; a
 * click only dismisses that dialog.
 */
package com.cynotro.pingo.setting;

import android.content.DialogInterface;

import com.cynotro.common.view.JDDialog;

class CleanDialogCancelListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    /**
     * The dialog this button belongs to, passed in by showCleanDialog so the click can close it.
     */
    private final JDDialog dialog;

    CleanDialogCancelListener(SettingActivity activity, JDDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
