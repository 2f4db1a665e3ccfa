/*
 * Cancel button handler that animates the date picker closed without calling confirm first.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class DatePickerCancelListener implements View.OnClickListener {

    final DatePickerView view;

    DatePickerCancelListener(DatePickerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.animatePicker(false);
    }
}
