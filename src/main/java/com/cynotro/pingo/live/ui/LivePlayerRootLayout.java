/*
 * Player root frame that decides when to take touches from its children. It forwards the touches
 * it handles itself to a VerticalViewPager at child index 1. While locked it intercepts
 * everything. Otherwise it leaves a bottom-left region alone and steals a gesture once it becomes
 * a clear vertical swipe. Pointer positions from ACTION_DOWN and ACTION_POINTER_DOWN are kept in
 * fields across calls.
 */
package com.cynotro.pingo.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.common.view.verticalviewpager.VerticalViewPager;
import com.cynotro.pingo.R;

public class LivePlayerRootLayout extends FrameLayout {

    int deltaY;
    int deltaX;

    private int downX, downY, rawX, rawY;

    private int touchSlop, screenHeight, screenWidth;

    public LivePlayerRootLayout(Context context) {
        super(context);
        initTouchParams();
    }

    public LivePlayerRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchParams();
    }


    public LivePlayerRootLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchParams();
    }


    private void initTouchParams() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop() ;
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        screenWidth = ScreenUtils.getScreenWidth(getContext());
    }




    private boolean scrollEnabled = true;

    /**
     * 锁定时拦截所有事件
     */
    private boolean locked = false;

    /**
     * 是否处于多点触控
     */
    private boolean moved = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        rawX = (int)ev.getRawX();
        rawY = (int)ev.getRawY();

        boolean intercept = false;

        if (locked) {
            // 拦截所有事件
            return true;
        }

        // The excluded region is the left 60% of the screen width within the bottom 160 dp, both
        // in raw screen coordinates. Touches there return false without calling super.
        if (rawX < screenWidth * 0.6 && rawY >= screenHeight - DensityUtils.dp2px(getContext(), 160f)) {
            // 左下角区域不拦截, 交给评论按钮等处理
        } else {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    downX = (int)ev.getRawX();
                    downY = (int)ev.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    deltaY = rawY - downY;
                    deltaX = rawX - downX;

                    // Deltas are measured from the down point, so a slow drag is taken over too
                    // once it has gone far enough.

                    if (deltaY > touchSlop || deltaY < -touchSlop) {
                        if (isVerticalSwipe(deltaX, deltaY)) {
                            // Once a second finger has gone down, the decision is left to
                            // FrameLayout's own interception instead of returning true.
                            if(moved) {
                                return super.onInterceptTouchEvent(ev);
                            }
                            return true;
                        }

                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Clearing moved here ends the multi-touch mode at the end of each gesture.
                    moved = false;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // 多点触控时不再拦截滑动
                    downX = rawX;
                    downY = rawY;
                    moved = true;
                    break;

                default:
                    break;
            }

            intercept = super.onInterceptTouchEvent(ev);
        }

        return intercept;
    }

    private boolean isVerticalSwipe(int deltaX, int deltaY) {
        int absX = Math.abs(deltaX);
        int absY = Math.abs(deltaY);
        // The vertical distance must exceed three times the horizontal distance plus 10 dp. At a
        // density where 10 dp is 30 px, a drag with deltaX 20 needs an absolute deltaY above 90
        // px.
        return absY > absX * 3 + DensityUtils.dp2px(getContext(), 10f);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }


    public void setLocked(boolean locked) {
        this.locked = locked;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are forwarded only when at least two children exist, scrolling is enabled and
        // child 1 is a VerticalViewPager. If child 1 is some other view, the event goes to
        // FrameLayout with no toast.
        if (getChildCount() >= 2 && scrollEnabled) {
            View v = getChildAt(1);
            if (v instanceof VerticalViewPager) {
                return ((VerticalViewPager) v).handleTouchEvent(event);
            }
        } else {
            // When scrolling is off or fewer than two children exist, lifting the finger shows the
            // live_nomore message, and the event still goes to FrameLayout.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ToastUtils.show(R.string.live_nomore);
            }
        }
        return super.onTouchEvent(event);
    }
}
