/*
 * Applies each animation frame's value as a uniform scale on the sticker's decal image, keeping X
 * and Y equal.
 */
package com.cynotro.pingo.topic.post.ui;

import android.animation.ValueAnimator;

class ScaleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final StickerLayout layout;

    ScaleAnimatorUpdateListener(StickerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Expects the animator to produce float values; any other value type fails this cast.
        float scale = (Float)valueAnimator.getAnimatedValue();
        layout.decalImage.setScaleX(scale);
        layout.decalImage.setScaleY(scale);
    }
}
