/*
 * Click handler that switches from the code login layout back to the mobile login layout. The
 * mobile login and bottom layouts slide in from the left. The code login layout slides out to the
 * right, and CodeLoginOutAnimationListener handles the end of that animation. The code login
 * layout is then reset.
 */
package com.cynotro.pingo;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cynotro.common.app.AppContext;

class SwitchToLoginListener implements View.OnClickListener {

    final LoginActivity activity;

    SwitchToLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mobileLoginLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.translate_between_interface_left_in);
        activity.mobileLoginLayout.startAnimation(animation);
        animation.setDuration(300);

        Animation animationRegister = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.translate_between_interface_right_out);
        activity.codeLoginLayout.startAnimation(animationRegister);
        animationRegister.setAnimationListener(new CodeLoginOutAnimationListener(this));
        animationRegister.setDuration(300);

        activity.bottomLayout.setVisibility(View.VISIBLE);
        Animation animationBottom = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.translate_between_interface_left_in);
        // The bottom animation keeps the duration set in its resource; only the two layout
        // animations are set to 300 ms.
        activity.bottomLayout.startAnimation(animationBottom);

        // reset runs straight away, while the code login layout is still sliding out.
        activity.codeLoginLayout.reset();
    }
}
