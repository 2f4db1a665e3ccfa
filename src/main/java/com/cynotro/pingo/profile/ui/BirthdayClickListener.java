/*
 * Opens the date picker preset to the birthday already shown, or only ends nickname editing if the
 * nickname has focus.
 */
package com.cynotro.pingo.profile.ui;

import android.text.TextUtils;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 修改生日回调
 *
 */
class BirthdayClickListener implements View.OnClickListener {

    final ProfileModifyActivity activity;

    BirthdayClickListener(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isNicknameFocused()) {
            activity.setNicknameFocus(false);
        } else {
            // Shown before parsing, so the picker stays visible even when the text is empty or
            // cannot be parsed.
            activity.datePicker.setVisibility(View.VISIBLE);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The default zone is the same zone DatePickerCallback formats with, so a date parsed
            // here goes back to the same day.
            sdf.setTimeZone(TimeZone.getDefault());
            try {
                String birthday = activity.birthdayText.getText().toString();
                // Empty text leaves the picker at its current date.
                if (!TextUtils.isEmpty(birthday)) {
                    // SimpleDateFormat is lenient by default, so out-of-range parts roll over:
                    // 1990-02-30 becomes 2 March 1990.
                    Date date = sdf.parse(birthday);
                    activity.datePicker.setDate(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
