/*
 * Animates the date picker open when run, so posting it delays the animation until the task runs.
 */
package com.cynotro.pingo.profile.ui;

class DatePickerShowTask implements Runnable {

    final DatePickerView view;

    DatePickerShowTask(DatePickerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.animatePicker(true);
    }
}
