package com.cynotro.pingo;

import android.view.View;
import android.view.animation.Animation;

/**
 * The bottom bar is hidden once it has slid out with the phone form.
 */
class BottomOutAnimationListener implements Animation.AnimationListener {

    final SwitchToRegisterListener listener;

    BottomOutAnimationListener(SwitchToRegisterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        listener.activity.bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

}
