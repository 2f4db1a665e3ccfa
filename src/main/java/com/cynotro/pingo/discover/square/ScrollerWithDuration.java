/*
 * Scroller whose scrolls always last a fixed duration, 1500 ms unless changed, plus a helper that
 * installs one into a ViewPager by reflection so page changes animate at that speed.
 */
package com.cynotro.pingo.discover.square;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ScrollerWithDuration extends Scroller {
    /**
     * Milliseconds used for every scroll; both startScroll overloads read it at call time.
     */
    private int duration = 1500;

    public ScrollerWithDuration(Context context) {
        super(context);
    }

    public ScrollerWithDuration(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * The duration passed by the caller is ignored and replaced by the field, so a ViewPager's own
     * computed timing has no effect.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getScrollDuration() {
        return duration;
    }

    /**
     * 通过反射替换ViewPager的mScroller，使翻页滑动使用指定时长
     * @param duration 滑动时间（毫秒）
     */
    public static void setViewPagerScrollDuration(ViewPager viewPager, int duration) {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            ScrollerWithDuration scroller = new ScrollerWithDuration(viewPager.getContext(), new AccelerateInterpolator());
            scrollerField.set(viewPager, scroller);
            // Setting it after installation works because the value is only read when a scroll
            // starts.
            scroller.setDuration(duration);
        } catch (Exception e) {
            // 反射失败时保持默认滑动
        }
    }
}
