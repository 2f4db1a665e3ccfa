/*
 * Maps animation progress onto a downward parabola with its vertex at input 0.85. Input 0 gives
 * about 0.195 and the peak is about 1.026, so the animation overshoots. The added constant
 * 0.025874991 equals 1.15 × 0.15², which brings input 1 back to exactly 1.0.
 */
package com.cynotro.common.view;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {
    
    private final float overshootTension;
    private final float pivot;
    
    public BounceInterpolator() {
        overshootTension = 1.15f;
        pivot = 0.85f;
    }

    @Override
    public float getInterpolation(float input) {
        return -overshootTension*(input-pivot)*(input-pivot) + 0.025874991f + 1.0f;
    }
}
