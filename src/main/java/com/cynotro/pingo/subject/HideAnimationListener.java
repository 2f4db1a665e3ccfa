/*
 * Hides the send button when the animation ends, not when it starts, so the button stays drawn
 * while it fades. Setting GONE rather than INVISIBLE also frees its space and stops it taking
 * taps.
 */
package com.cynotro.pingo.subject;

import android.view.View;
import android.view.animation.Animation;

/**
 * The send button goes away once the fade-out ends.
 */
class HideAnimationListener implements Animation.AnimationListener {
    final SubjectInfoActivity activity;

    HideAnimationListener(SubjectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.sendTopicView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
