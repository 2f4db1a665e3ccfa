/*
 * Keeps SettingDisturbActivity's end time in step with its end TimePicker, rewrites the range
 * label, and rechecks whether Save should be enabled.
 */
package com.cynotro.pingo.setting;

import android.widget.TimePicker;

class DisturbEndTimeListener implements TimePicker.OnTimeChangedListener {
    final SettingDisturbActivity activity;

    DisturbEndTimeListener(SettingDisturbActivity act) {
        this.activity = act;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        activity.endHour = hour;
        activity.endMinute = minute;

        // Rebuilds the label from all four fields, zero-padded: start 23:05 and end 7:30 give
        // "23:05 - 07:30". updateSaveState compares this text with the loaded one.
        String savedTime = String.format("%02d:%02d - %02d:%02d", activity.startHour, activity.startMinute, activity.endHour, activity.endMinute);
        activity.timeTipsText.setText(savedTime);
        activity.updateSaveState();
    }
}
