package com.cynotro.pingo.discover.square;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages cross-fade in place rather than sliding across.
 */
public class FadePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_ALPHA = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        // Pages outside the range -1 to 1 are fully transparent, with no offset.
        if (position <= -1) { // [-Infinity,-1]
            // This page is way off-screen to the left.
            view.setAlpha(0);
            view.setTranslationX(0);
        } else if (position <= 0) { // [-1,0]
            // Fade the page while keeping it in place.
            view.setAlpha(1 + position);
            // Shifting by -position times the width cancels the pager's own slide.
            view.setTranslationX(pageWidth * -position);
        } else if (position < 1) { // (0,1)
            // Fade the page while keeping it in place.
            view.setAlpha(1 - position);
            view.setTranslationX(pageWidth * -position);
        }
        else { // [1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
            view.setTranslationX(0);
        }
    }
}
