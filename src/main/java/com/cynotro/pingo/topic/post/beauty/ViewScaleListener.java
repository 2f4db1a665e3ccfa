/*
 * Copies each animated value to both the X and Y scale of the view given at construction, so that
 * view scales evenly. The animator must produce Float values, or the cast fails.
 */
package com.cynotro.pingo.topic.post.beauty;

import android.animation.ValueAnimator;
import android.view.View;

@SuppressWarnings("all")
class ViewScaleListener implements ValueAnimator.AnimatorUpdateListener {

    final BeautyOrgPanel panel;

    private final View view;

    ViewScaleListener(BeautyOrgPanel panel, View view) {
        this.panel = panel;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();

        this.view.setScaleX(scale);
        this.view.setScaleY(scale);
    }

}
