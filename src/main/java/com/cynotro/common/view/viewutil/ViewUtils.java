package com.cynotro.common.view.viewutil;

import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ViewUtils {

    /**
     * Makes the pager's page changes (setCurrentItem with smooth scroll) take duration ms. ViewPager
     * has no setter for it, so its Scroller is replaced.
     */
    public static void setScrollDuration(ViewPager viewPager, final int duration) {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Interpolator interpolator = (Interpolator) interpolatorField.get(null);
            scrollerField.set(viewPager, new Scroller(viewPager.getContext(), interpolator) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            // the default duration stays
        }
    }
}
