package com.cynotro.pingo;

import android.view.View;
import android.view.animation.Animation;

/**
 * The phone form is hidden once it has slid out; SwitchToLoginListener shows it again.
 */
class MobileLoginOutAnimationListener implements Animation.AnimationListener {

    final SwitchToRegisterListener listener;

    MobileLoginOutAnimationListener(SwitchToRegisterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        listener.activity.mobileLoginLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

}
