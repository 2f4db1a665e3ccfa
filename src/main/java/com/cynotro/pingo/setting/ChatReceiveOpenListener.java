/*
 * From the notification settings screen, a click starts ChatReceiveActivity with
 * SettingNotifyActivity as the launching context.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class ChatReceiveOpenListener implements View.OnClickListener
{
    final SettingNotifyActivity activity;
    
    ChatReceiveOpenListener(SettingNotifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        ChatReceiveActivity.start(this.activity);
    }
}
