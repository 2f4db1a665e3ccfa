/*
 * Applies each animated value from a ValueAnimator as both horizontal and vertical scale of one
 * image view, so it grows uniformly.
 */
package com.cynotro.pingo.homepage.feed;

import android.animation.ValueAnimator;
import android.widget.ImageView;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ImageView view;

    ScaleUpdateListener(ImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float ratio = (Float) animation.getAnimatedValue();
        view.setScaleX(ratio);
        view.setScaleY(ratio);
    }
}
