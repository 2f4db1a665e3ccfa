/*
 * Copies each value of the fade-in animator, which runs from 0.2 to 1, onto the alpha of the
 * popup's background view, so the backdrop fades in step with the animator.
 */
package com.cynotro.pingo.operation.ui;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FadeAnimationRunnable runnable;

    AlphaUpdateListener(FadeAnimationRunnable fadeAnimationRunnable) {
        runnable = fadeAnimationRunnable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        runnable.view.background.setAlpha((Float) valueAnimator.getAnimatedValue());
    }
}
