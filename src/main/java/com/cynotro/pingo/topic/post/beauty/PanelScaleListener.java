/*
 * Copies each animated value to both the X and Y scale of the panel view, so it scales evenly. The
 * animator must produce Float values for the cast to work.
 */
package com.cynotro.pingo.topic.post.beauty;

import android.animation.ValueAnimator;

@SuppressWarnings("all")
class PanelScaleListener implements ValueAnimator.AnimatorUpdateListener {

    final BeautyOrgPanel panel;

    PanelScaleListener(BeautyOrgPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();

        this.panel.view.setScaleX(scale);
        this.panel.view.setScaleY(scale);
    }

}
