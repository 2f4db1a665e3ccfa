/*
 * Connects the date picker of the profile completion screen to its birthday text: a picked date is
 * written as yyyy-MM-dd, and cancelling hides the picker.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class BirthdayPickListener implements DatePickerView.OnDateSelectedListener {

    final BaseProfileComleteActivity activity;

    BirthdayPickListener(BaseProfileComleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // INVISIBLE keeps the picker's space in the layout, unlike GONE.
        activity.datePicker.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDateSelected(Date date) {
        // Formatted in the default zone, the zone the picker builds its date in, for example
        // 1990-05-03.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getDefault());
        String tempBirthday = sdf.format(date);
        activity.birthdayText.setText(tempBirthday);
    }
}
