/*
 * Calls SettingNotifyActivity.exitPage whenever the bound view is clicked, leaving the
 * notification settings screen.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class NotifyActivityClickListener implements View.OnClickListener
{
    final SettingNotifyActivity activity;
    
    NotifyActivityClickListener(SettingNotifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.exitPage();
    }
}
