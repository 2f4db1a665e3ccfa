/*
 * ViewPager that declines to intercept any touch event whose raw Y lies within the top 80 dp of
 * the screen, leaving such events to its children, and otherwise uses ViewPager's own
 * interception.
 */
package com.cynotro.pingo.live.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ScreenUtils;

public class LivePlayerControlViewPager extends ViewPager {


    private int lastX;

    private int lastY;

    private int screenHeight;

    private int offsetX;

    private void initScreenSize() {
        screenHeight = ScreenUtils.getScreenHeight(getContext());
    }


    public LivePlayerControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenSize();
    }

    public LivePlayerControlViewPager(Context context) {
        super(context);
        initScreenSize();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Raw coordinates are screen-based, so the 80 dp band is measured from the top of the
        // screen rather than from the pager's own top.
        lastX = (int)ev.getRawX();
        lastY = (int)ev.getRawY();

        if (lastY <= DensityUtils.dp2px(getContext(), 80f)) {
            // 顶部80dp以内不拦截, 交给子View处理
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
