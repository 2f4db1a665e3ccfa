/*
 * Click handler that plays a set of 300 ms animations on views held by LoginActivity. The two
 * brand views fade in, the logo moves down and grows back to full size, and the mobile login
 * layout and black bar text fade out. The bottom layout plays a slide-down-out resource animation,
 * and SlideDownAnimationListener handles its callbacks. The values mostly run
 * LoginSlideUpListener's the other way.
 */
package com.cynotro.pingo;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.DensityUtils;

class LoginSlideDownListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginSlideDownListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ObjectAnimator fadeInPingoLogo = ObjectAnimator.ofFloat(activity.pingoLogoImage, "alpha", 0f, 1f);
        fadeInPingoLogo.setDuration(300);
        fadeInPingoLogo.start();

        ObjectAnimator fadeInPingoNow = ObjectAnimator.ofFloat(activity.pingoNowText, "alpha", 0f, 1f);
        fadeInPingoNow.setDuration(300);
        fadeInPingoNow.start();

        // The logo's y runs from 60 dp to 120 dp, each converted to pixels for the current screen,
        // while its scale goes from 0.75 back to 1.
        PropertyValuesHolder animLogoTopAndSize = PropertyValuesHolder.ofFloat("y", DensityUtils.dpToPx(AppContext.getContext(), 60f), DensityUtils.dpToPx(AppContext.getContext(), 120f));
        PropertyValuesHolder animLogoScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.75f, 1.0f);
        PropertyValuesHolder animLogoScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.75f, 1.0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(activity.logoImage, animLogoTopAndSize, animLogoScaleX, animLogoScaleY);
        objectAnimator.setDuration(300);
        objectAnimator.start();

        activity.mobileLoginLayout.setVisibility(View.VISIBLE);
        float blackBarTop = DensityUtils.dpToPx(AppContext.getContext(), 180f);
        // The layout starts at the 180 dp bar top and slides down to 1.5 times that, which is 270
        // dp, while fading from opaque to transparent.
        PropertyValuesHolder animMobileLoginLayoutTop = PropertyValuesHolder.ofFloat("y", blackBarTop, (float) (blackBarTop * 1.5));
        PropertyValuesHolder animMobileLoginLayoutAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(activity.mobileLoginLayout, animMobileLoginLayoutTop, animMobileLoginLayoutAlpha);
        objectAnimator2.setDuration(300);
        objectAnimator2.start();

        // It is set visible first so that its fade from 1 to 0 can be seen.
        activity.blackLayText.setVisibility(View.VISIBLE);
        ObjectAnimator fadeOutBlackLayText = ObjectAnimator.ofFloat(activity.blackLayText, "alpha", 1f, 0f);
        fadeOutBlackLayText.setDuration(300);
        fadeOutBlackLayText.start();

        Animation animation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.translate_fade_down_out);
        activity.bottomLayout.startAnimation(animation);

        // SlideDownAnimationListener receives this bottom animation's callbacks, so anything that
        // must wait for the slide to end belongs there.
        animation.setAnimationListener(new SlideDownAnimationListener(this));

        // reset runs straight away, while the layout is still fading out, not when the animations
        // end.
        activity.mobileLoginLayout.reset();
    }
}
