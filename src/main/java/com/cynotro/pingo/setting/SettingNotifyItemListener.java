/*
 * From the settings screen, a click starts SettingNotifyActivity with SettingActivity as the
 * launching context.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class SettingNotifyItemListener implements View.OnClickListener
{
    final SettingActivity activity;
    
    SettingNotifyItemListener(SettingActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        SettingNotifyActivity.start(this.activity);
    }
}
