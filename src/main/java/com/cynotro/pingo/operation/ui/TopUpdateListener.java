/*
 * Logs each animated value and sets the content layout's top to that value times 100. The 0 to 1
 * animator from FadeAnimationRunnable therefore moves the top from 0 to 100 pixels; at 0.5 the top
 * is 50.
 */
package com.cynotro.pingo.operation.ui;

import android.animation.ValueAnimator;

import com.cynotro.common.log.Logger;

class TopUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FadeAnimationRunnable runnable;

    TopUpdateListener(FadeAnimationRunnable fadeAnimationRunnable) {
        runnable = fadeAnimationRunnable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Logger.debug("test", "" + ((Float) valueAnimator.getAnimatedValue()).floatValue());
        runnable.view.contentLayout.setTop((int) (((Float) valueAnimator.getAnimatedValue()).floatValue() * 100));
    }
}
