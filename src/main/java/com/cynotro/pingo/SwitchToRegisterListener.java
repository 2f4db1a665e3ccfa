/*
 * Click handler that does the reverse of SwitchToLoginListener. The mobile login and bottom
 * layouts slide out to the left, and the code login layout is made visible and slides in from the
 * right. All three animations are set to 300 ms. MobileLoginOutAnimationListener and
 * BottomOutAnimationListener handle the ends of the two outgoing animations.
 */
package com.cynotro.pingo;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cynotro.common.app.AppContext;

class SwitchToRegisterListener implements View.OnClickListener {

    final LoginActivity activity;

    SwitchToRegisterListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Animation animation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.translate_between_interface_left_out);
        activity.mobileLoginLayout.startAnimation(animation);
        animation.setAnimationListener(new MobileLoginOutAnimationListener(this));
        animation.setDuration(300);

        // Only the incoming layout is set visible here; the visibility of the outgoing layouts is
        // not changed in this method.
        activity.codeLoginLayout.setVisibility(View.VISIBLE);
        Animation animationRegister = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.translate_between_interface_right_in);
        activity.codeLoginLayout.startAnimation(animationRegister);
        animationRegister.setDuration(300);

        Animation animationBottom = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.translate_between_interface_left_out);
        activity.bottomLayout.startAnimation(animationBottom);
        animationBottom.setAnimationListener(new BottomOutAnimationListener(this));
        animationBottom.setDuration(300);
    }
}
