/*
 * Animation listener for DatePickerView's picker: start and repeat do nothing, and only the end of
 * the slide-out acts.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * The picker is hidden once it has slid out.
 */
class PickerHideAnimationListener implements Animation.AnimationListener {

    final DatePickerView view;

    PickerHideAnimationListener(DatePickerView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the container's layout space.
        view.pickerContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

}
