/*
 * Flips the do-not-disturb flag held by SettingDisturbActivity, mirrors it in the switch's
 * selected state, fades the pickers in or out, and rechecks Save.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class DisturbSwitchListener implements View.OnClickListener {
    final SettingDisturbActivity activity;

    DisturbSwitchListener(SettingDisturbActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.disturbEnabled = !activity.disturbEnabled;
        activity.timeText.setSelected(activity.disturbEnabled);
        // Passes true so the change fades; initViews passes false to apply the first state without
        // animation.
        activity.updateTimeVisibility(activity.disturbEnabled, true);
        activity.updateSaveState();
    }
}
