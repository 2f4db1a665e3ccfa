package com.cynotro.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that, once started, fills from 0 to max by itself in the set duration,
 * e.g. while a video records. stop() leaves it where it got to.
 */
public class JDAutoIncreaseProgressBar extends ProgressBar {

    private long duration;
    private ObjectAnimator animator;

    public JDAutoIncreaseProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start() {
        stop();
        animator = ObjectAnimator.ofInt(this, "progress", 0, getMax());
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
