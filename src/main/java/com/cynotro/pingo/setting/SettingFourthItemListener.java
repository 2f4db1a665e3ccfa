/*
 * Calls SettingActivity.showCleanDialog whenever the bound view is clicked.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class SettingFourthItemListener implements View.OnClickListener
{
    final SettingActivity activity;
    
    SettingFourthItemListener(SettingActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        this.activity.showCleanDialog();
    }
}
