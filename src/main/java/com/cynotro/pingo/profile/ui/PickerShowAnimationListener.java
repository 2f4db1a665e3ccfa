/*
 * Animation listener for DatePickerView's picker: start and repeat do nothing, and only the end of
 * the slide-in acts.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * The picker stays shown once it has slid in.
 */
class PickerShowAnimationListener implements Animation.AnimationListener {

    final DatePickerView view;

    PickerShowAnimationListener(DatePickerView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visibility is set only at the end, so during the animation the container keeps whatever
        // it had before.
        view.pickerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

}
