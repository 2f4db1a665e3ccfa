/*
 * Keeps SettingDisturbActivity's start time in step with its start TimePicker, rewrites the range
 * label, and rechecks whether Save should be enabled.
 */
package com.cynotro.pingo.setting;

import android.widget.TimePicker;

class DisturbStartTimeListener implements TimePicker.OnTimeChangedListener {
    final SettingDisturbActivity activity;

    DisturbStartTimeListener(SettingDisturbActivity act) {
        this.activity = act;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        activity.startHour = hour;
        activity.startMinute = minute;

        // Start and end order is not checked, so an overnight range is kept as entered: start
        // 22:00 with end 8:00 gives "22:00 - 08:00".
        String savedTime = String.format("%02d:%02d - %02d:%02d", activity.startHour, activity.startMinute, activity.endHour, activity.endMinute);
        activity.timeTipsText.setText(savedTime);
        activity.updateSaveState();
    }
}
