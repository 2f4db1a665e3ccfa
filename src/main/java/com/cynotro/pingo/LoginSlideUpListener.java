/*
 * Click handler that plays the reverse set of 300 ms animations on LoginActivity's views. The two
 * brand views fade out, the logo rises to 60 dp and shrinks to 0.75 scale, and the mobile login
 * layout and black bar text fade in. The bottom layout is made visible and plays a fade-up-in
 * resource animation. No end listener is attached, so nothing runs when these animations finish.
 */
package com.cynotro.pingo;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.DensityUtils;

class LoginSlideUpListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginSlideUpListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ObjectAnimator fadeOutPingoLogo = ObjectAnimator.ofFloat(activity.pingoLogoImage, "alpha", 1f, 0f);
        fadeOutPingoLogo.setDuration(300);
        fadeOutPingoLogo.start();

        ObjectAnimator fadeOutPingoNow = ObjectAnimator.ofFloat(activity.pingoNowText, "alpha", 1f, 0f);
        fadeOutPingoNow.setDuration(300);
        fadeOutPingoNow.start();

        // The logo slide starts from its layout topMargin rather than from a fixed value, so it
        // begins where the layout placed the logo.
        FrameLayout.LayoutParams logoLayoutParams = (FrameLayout.LayoutParams) activity.logoImage.getLayoutParams();
        PropertyValuesHolder animLogoTopAndSize = PropertyValuesHolder.ofFloat("y", logoLayoutParams.topMargin, DensityUtils.dpToPx(AppContext.getContext(), 60f));
        PropertyValuesHolder animLogoScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.75f);
        PropertyValuesHolder animLogoScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.75f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(activity.logoImage, animLogoTopAndSize, animLogoScaleX, animLogoScaleY);
        objectAnimator.setDuration(300);
        objectAnimator.start();

        activity.mobileLoginLayout.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams mobileLoginLayoutParams = (FrameLayout.LayoutParams) activity.mobileLoginLayout.getLayoutParams();
        float blackBarTop = DensityUtils.dpToPx(AppContext.getContext(), 180f);
        // These values reverse the slide-down: the layout moves from 270 dp (1.5 × 180 dp) up to
        // the 180 dp bar top while its alpha goes from 0 to 1.
        PropertyValuesHolder animMobileLoginLayoutTop = PropertyValuesHolder.ofFloat("y", (float) (blackBarTop * 1.5), blackBarTop);
        PropertyValuesHolder animMobileLoginLayoutAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(activity.mobileLoginLayout, animMobileLoginLayoutTop, animMobileLoginLayoutAlpha);
        objectAnimator2.setDuration(300);
        objectAnimator2.start();

        activity.blackLayText.setVisibility(View.VISIBLE);
        // Despite the variable name, this fades the text in, from alpha 0 to 1.
        ObjectAnimator fadeOutBlackLayText = ObjectAnimator.ofFloat(activity.blackLayText, "alpha", 0f, 1f);
        fadeOutBlackLayText.setDuration(300);
        fadeOutBlackLayText.start();

        // The bottom layout is set visible before its resource animation starts so that the
        // animation can be seen.
        activity.bottomLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.translate_fade_up_in);
        activity.bottomLayout.startAnimation(animation);
    }
}
