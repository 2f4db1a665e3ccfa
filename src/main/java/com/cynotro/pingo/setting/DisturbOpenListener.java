/*
 * From the notification settings screen, a click starts SettingDisturbActivity with
 * SettingNotifyActivity as the context.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class DisturbOpenListener implements View.OnClickListener
{
    final SettingNotifyActivity activity;
    
    DisturbOpenListener(SettingNotifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        SettingDisturbActivity.start(this.activity);
    }
}
