package com.cynotro.pingo.profile.ui;

import android.text.TextUtils;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Opens the date picker preset to the shown birthday, unless the click only ends nickname editing.
 */
class BirthdayClickListener2 implements View.OnClickListener {

    final BaseProfileComleteActivity activity;

    BirthdayClickListener2(BaseProfileComleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.isNicknameEditing()) {
            this.activity.setNicknameEditing(false);
        } else {
            // Parses yyyy-MM-dd in the default zone, so "1990-05-01" becomes local midnight that
            // day. Empty or unparseable text keeps the picker's current date, and the picker is
            // shown either way.
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
            formater.setTimeZone(TimeZone.getDefault());

            try {
                String date = this.activity.birthdayText.getText().toString();
                if (!TextUtils.isEmpty(date)) {
                    Date d = formater.parse(date);
                    this.activity.datePicker.setDate(d);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            this.activity.datePicker.setVisibility(View.VISIBLE);
        }
    }
}
