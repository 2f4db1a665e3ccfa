/*
 * Makes the send button VISIBLE as soon as the animation starts, so the fade-in is drawn from its
 * first frame. End and repeat do nothing.
 */
package com.cynotro.pingo.subject;

import android.view.View;
import android.view.animation.Animation;

/**
 * The send button is visible from the start of the fade-in.
 */
class ShowAnimationListener implements Animation.AnimationListener {
    final SubjectInfoActivity activity;

    ShowAnimationListener(SubjectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.sendTopicView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
