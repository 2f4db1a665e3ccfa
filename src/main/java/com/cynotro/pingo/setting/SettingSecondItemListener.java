package com.cynotro.pingo.setting;

import android.view.View;

/**
 * Opens the about page from settings.
 */
class SettingSecondItemListener implements View.OnClickListener
{
    final SettingActivity activity;
    
    SettingSecondItemListener(SettingActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        this.activity.openAbout();
    }
}
