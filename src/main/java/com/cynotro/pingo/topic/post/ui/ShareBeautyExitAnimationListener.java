/*
 * Finishes ShareBeautyActivity only when the exit animation ends, so the fade plays fully before
 * the screen closes. Start and repeat are ignored.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.animation.Animation;

/**
 * Closes the share prompt once its fade-out ends.
 */
class ShareBeautyExitAnimationListener implements Animation.AnimationListener {
    final ShareBeautyActivity activity;

    ShareBeautyExitAnimationListener(ShareBeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finish();
    }
}
