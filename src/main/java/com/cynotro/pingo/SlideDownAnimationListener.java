package com.cynotro.pingo;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the bottom bar has slid down, the phone form, the black bar text and the bottom bar are
 * hidden again, as before LoginSlideUpListener showed them.
 */
class SlideDownAnimationListener implements Animation.AnimationListener {

    final LoginSlideDownListener listener;

    SlideDownAnimationListener(LoginSlideDownListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        listener.activity.mobileLoginLayout.setVisibility(View.GONE);
        listener.activity.blackLayText.setVisibility(View.GONE);
        listener.activity.bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

}
