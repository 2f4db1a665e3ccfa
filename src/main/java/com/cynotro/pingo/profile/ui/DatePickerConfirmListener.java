/*
 * Confirm button handler that calls the picker's confirm and then animates the picker closed, in
 * that order.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class DatePickerConfirmListener implements View.OnClickListener {

    final DatePickerView view;

    DatePickerConfirmListener(DatePickerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.confirm();
        this.view.animatePicker(false);
    }
}
