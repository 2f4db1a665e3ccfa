/*
 * Plays the popup's entrance with view animations. The background fades from 0.2 to full alpha
 * over one second, while the content layout drops in from above and wobbles about its bottom
 * center.
 */
package com.cynotro.pingo.operation.ui;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

class ShowAnimationRunnable implements Runnable {
    final OperationShowView view;

    ShowAnimationRunnable(OperationShowView operationShowView) {
        view = operationShowView;
    }

    @Override
    public void run() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        view.background.setVisibility(View.VISIBLE);
        view.background.startAnimation(alphaAnimation);

        // The value is the negative of top plus height, so the content starts fully above the
        // parent's top edge and slides to its laid-out place over 2000 ms; for example, top 300
        // and height 400 give -700.
        int deltaY = 0 - view.contentLayout.getTop() - view.contentLayout.getHeight();
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, deltaY, 0);
        translateAnimation.setDuration(2000);
        // false lets each child keep its own interpolator and timing.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translateAnimation);
        float degree = 2;
        for (int i = 0; i < 5; i++) {
            // Five 400 ms swings pivot at the bottom center and start at 0, 400, 800, 1200 and
            // 1600 ms, filling the 2000 ms drop. The angles go 2 to -2, -2 to 2, 2 to -2 and -2 to
            // 2, and the last swing, with factor 0, goes from 2 back to 0, so the content ends
            // upright.
            RotateAnimation rotateAnimation = new RotateAnimation(degree, degree * -1 * (i != 4 ? 1 : 0), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
            rotateAnimation.setDuration(400);
            rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            rotateAnimation.setStartOffset(2000 * i / 5);
            degree *= -1;
            animationSet.addAnimation(rotateAnimation);
        }
        view.contentLayout.setVisibility(View.VISIBLE);
        view.contentLayout.startAnimation(animationSet);
    }
}
