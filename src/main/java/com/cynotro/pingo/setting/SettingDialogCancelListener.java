/*
 * Dismisses the dialog whose button was pressed and takes no further action, so the settings
 * screen stays as it was.
 */
package com.cynotro.pingo.setting;

import android.content.DialogInterface;

class SettingDialogCancelListener implements DialogInterface.OnClickListener
{
    final SettingActivity activity;
    
    SettingDialogCancelListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
