package com.cynotro.pingo.profile.ui;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期选择完成的回调
 *
 */
class DatePickerCallback implements DatePickerView.OnDateSelectedListener {

    final ProfileModifyActivity activity;

    DatePickerCallback(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // Cancel only hides the picker and leaves the birthday text untouched.
        activity.datePicker.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDateSelected(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The date is formatted in the default zone, the zone the picker's date is built in. Selecting a
        // date does not hide the picker here.
        sdf.setTimeZone(TimeZone.getDefault());
        String dateText = sdf.format(date);
        activity.birthdayText.setText(dateText);
    }
}
