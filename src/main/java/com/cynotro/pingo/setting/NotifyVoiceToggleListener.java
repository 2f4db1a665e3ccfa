/*
 * Click handler that calls SettingActivity.toggleNotifyVoice, which inverts the switch's selected
 * state and saves it in SettingCache.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class NotifyVoiceToggleListener implements View.OnClickListener {
    final SettingActivity activity;

    NotifyVoiceToggleListener(SettingActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.toggleNotifyVoice();
    }
}
