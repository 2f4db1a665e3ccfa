/*
 * A ViewPager whose touch paging can be switched off. While swipeEnabled is false, both touch
 * callbacks return false, so the pager neither takes gestures from its children nor pages on
 * drags.
 */
package com.cynotro.pingo.commonview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class JDViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public JDViewPager(Context context) {
        super(context);
    }

    public JDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so no drag or page change starts.
        if (!swipeEnabled) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting lets child views keep receiving their own touches while paging is
        // disabled.
        if (!swipeEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

}
