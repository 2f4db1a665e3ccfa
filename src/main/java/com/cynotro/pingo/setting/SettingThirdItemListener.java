package com.cynotro.pingo.setting;

import android.view.View;

/**
 * Asks for logout confirmation through a dialog.
 */
class SettingThirdItemListener implements View.OnClickListener
{
    final SettingActivity activity;
    
    SettingThirdItemListener(SettingActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        this.activity.showLogoutDialog();
    }
}
