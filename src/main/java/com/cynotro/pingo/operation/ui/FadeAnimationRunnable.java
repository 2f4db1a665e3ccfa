/*
 * Builds a property-animator entrance for the popup. The background is made visible and its alpha
 * is driven from 0.2 to 1 through AlphaUpdateListener. The content layout is made visible and its
 * top is driven through TopUpdateListener. Both one-second animators are played by one AnimatorSet
 * with no ordering between them, so they start together.
 */
package com.cynotro.pingo.operation.ui;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

class FadeAnimationRunnable implements Runnable {
    final OperationShowView view;

    FadeAnimationRunnable(OperationShowView operationShowView) {
        view = operationShowView;
    }

    @Override
    public void run() {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.2f, 1f);
        alphaAnimator.setDuration(1000);
        view.background.setVisibility(View.VISIBLE);
        alphaAnimator.addUpdateListener(new AlphaUpdateListener(this));
        animatorSet.play(alphaAnimator);

        ValueAnimator topAnimation = ValueAnimator.ofFloat(0f, 1f);
        topAnimation.setDuration(1000);
        view.contentLayout.setVisibility(View.VISIBLE);
        int bottom = view.contentLayout.getTop() + view.contentLayout.getHeight();
        topAnimation.addUpdateListener(new TopUpdateListener(this));
        animatorSet.play(topAnimation);
        animatorSet.start();
    }
}
