/*
 * Lets a view pager turn off swipe paging with one flag: when it is false, both touch handlers
 * return false, so the pager neither consumes nor intercepts touches, and its children still
 * receive them.
 */
package com.cynotro.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义viewpager，默认支持左右切换手势，可以通过属性关闭
 */
public class JDViewPager extends ViewPager {

    private boolean swipeEnabled = true;
    
    public JDViewPager(Context context) {
        super(context);
    }

    public JDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      return swipeEnabled ? super.onTouchEvent(event) : false;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
      return swipeEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
      this.swipeEnabled = swipeEnabled;
    }
}
