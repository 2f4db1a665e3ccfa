/*
 * Calls SettingActivity.closeActivity whenever the bound view is clicked.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class SettingFirstItemListener implements View.OnClickListener
{
    final SettingActivity activity;
    
    SettingFirstItemListener(SettingActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        this.activity.closeActivity();
    }
}
