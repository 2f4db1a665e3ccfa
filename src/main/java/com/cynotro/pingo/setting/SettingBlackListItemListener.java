/*
 * From the settings screen, a click starts BlackListActivity with SettingActivity as the launching
 * context.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class SettingBlackListItemListener implements View.OnClickListener
{
    final SettingActivity activity;
    
    SettingBlackListItemListener(SettingActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        BlackListActivity.start(this.activity);
    }
}
