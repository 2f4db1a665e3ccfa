package com.cynotro.pingo;

import android.view.View;
import android.view.animation.Animation;

/**
 * The code form is hidden once it has slid out; SwitchToRegisterListener shows it again.
 */
class CodeLoginOutAnimationListener implements Animation.AnimationListener {

    final SwitchToLoginListener listener;

    CodeLoginOutAnimationListener(SwitchToLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        listener.activity.codeLoginLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

}
