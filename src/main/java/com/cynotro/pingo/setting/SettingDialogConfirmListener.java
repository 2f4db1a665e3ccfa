/*
 * On the confirming button, the dialog is dismissed first and then SettingActivity.requestLogout
 * is called, so the request starts with the dialog already gone.
 */
package com.cynotro.pingo.setting;

import android.content.DialogInterface;

class SettingDialogConfirmListener implements DialogInterface.OnClickListener
{
    final SettingActivity activity;
    
    SettingDialogConfirmListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.activity.requestLogout();
    }
}
