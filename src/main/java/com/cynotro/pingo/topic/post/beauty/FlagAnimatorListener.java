/*
 * Wraps an optional animator listener and keeps the panel's animating flag in step with the
 * animation. The flag turns true before the delegate hears the start, and false only after the
 * delegate handles end or cancel. Repeats pass through unchanged, and a null delegate still gets
 * the flag handling.
 */
package com.cynotro.pingo.topic.post.beauty;

import android.animation.Animator;

@SuppressWarnings("all")
class FlagAnimatorListener implements Animator.AnimatorListener {

    final BeautyOrgPanel panel;

    private final Animator.AnimatorListener delegate;

    FlagAnimatorListener(BeautyOrgPanel panel, Animator.AnimatorListener delegate) {
        this.panel = panel;
        this.delegate = delegate;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.panel.animating = true;
        if(this.delegate != null) {
            this.delegate.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag is cleared after the delegate runs, so code in the delegate's end callback
        // still sees animating as true.
        if(this.delegate != null) {
            this.delegate.onAnimationEnd(animation);
        }
        this.panel.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if(this.delegate != null) {
            this.delegate.onAnimationCancel(animation);
        }
        this.panel.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if(this.delegate != null) {
            this.delegate.onAnimationRepeat(animation);
        }
    }

}
