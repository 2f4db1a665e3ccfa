/*
 * Lays out a hidden header, one JDRecyclerView and a hidden footer in a row; dragging past either
 * end of the list triggers a refresh. Negative margins park the header and footer outside the
 * visible area. Dragging changes this layout's scrollX: negative values reveal the header,
 * positive values the footer. canPull sets state during interception, onTouchEvent drags with
 * damping, and release either scrolls back or enters Refreshing and calls the listener. A finish
 * call must follow, because canPull refuses while Refreshing.
 */
package com.cynotro.common.view.swipe;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.cynotro.common.log.Logger;
import com.cynotro.common.util.DensityUtils;

/**
 * <p>
 * 这里定义了左右状态，Header和Footer的页面布局，滚动的动画，滑动的最小临界点和最大临界点。
 */

public class JDSwipeLayout extends LinearLayout {

    /**
     * Raw X of the previous touch point. It is set on ACTION_DOWN during interception and advanced
     * on each move in onTouchEvent.
     */
    private int lastX;

    // 拉动到最右边的headerLayout,用于控制headerLayout的现实与隐藏
    HeaderLayout header;
    /**
     * Package-private, like header and state, so the reset tasks can reach it.
     */
    FooterLayout footer;
    private RecyclerView recyclerView;

    private HeaderRefreshListener headerListener;
    private FooterRefreshListener footerListener;

    private Scroller scroller;

    /**
     * Bound to the looper of the thread that constructs the view; the delayed reset tasks run
     * there.
     */
    private Handler handler;
    /**
     * define the pull state of this ViewGroup, The possible value are:
     * PullToRight,PullToLeft,PullToRefresh,ReleaseToRefreshHeader,ReleaseToRefreshFooter and
     * Refreshing;
     *
     */
    enum PullState {
        PullToRight,                 // 往右拉（Header）
        PullToLeft,                  // 往左拉（Footer）
        PullToRefresh,               // Header和Footer刷新完成后回到正常位置，可以再次拉动
        ReleaseToRefreshHeader,      // Header再向左拉有一定位移之后松手
        ReleaseToRefreshFooter,      // Footer再向右拉有一定位移之后松手
        Refreshing                   // 正在刷新(Header和Footer共用这一个状态)
    }

    // 当前拖动状态
    PullState state;

    /**
     * Half of each finger step is applied while dragging, so the header or footer moves at half
     * the finger's speed.
     */
    private final float dampingFactor = 0.5f; // 阻尼系数
    private float scrollSpeed; // 速度，单位是像素/毫秒
    private final float pixelScale = 1.5f;

    public JDSwipeLayout(Context context) {
        super(context);

        init();
    }

    public JDSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JDSwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 设置水平排列，即一行排列
        setOrientation(LinearLayout.HORIZONTAL);
        // 垂直居中显示
        setGravity(Gravity.CENTER_VERTICAL);

        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        // 单位是像素
        scrollSpeed = 1.5f * DensityUtils.dip2px(getContext(), 1.0f);

        handler = new Handler();
    }

    /**
     * Add headerLayout widget into this layout
     */
    private void addHeader(HeaderLayout headerLayout) {
        header = headerLayout;
        header.remeasure();// 重新测量
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A negative left margin equal to the header's width puts it just off the left edge at
        // scrollX 0, so a scrollX of minus that width shows it fully.
        params.leftMargin = -headerLayout.getMeasuredWidth();
        // 放在第一个位置
        addView(header, 0, params);
    }

    private void addFooter(FooterLayout footerLayout) {
        this.footer = footerLayout;
        this.footer.remeasure();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Mirrors the header: the footer sits just past the right edge and is fully shown when
        // scrollX equals its width.
        params.rightMargin = -this.footer.getMeasuredWidth();
        addView(this.footer, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // HeaderLayout采用new的方式创建
        HeaderLayout headerLayout = new HeaderLayout(getContext());
        addHeader(headerLayout);

        FooterLayout footerLayout = new FooterLayout(getContext());
        addFooter(footerLayout);

        // 找到recyclerView的引用
        findRecyclerView();
    }

    /**
     * 从xmlLayout中找到内部的RecyclerView
     */
    private void findRecyclerView() {
        int count = getChildCount();
        // With the header and footer added, the XML must supply exactly one child, a
        // JDRecyclerView, which ends up in the middle.
        if (count != 3) {
            throw new IllegalArgumentException(
                    "This layout must contain 3 child views,and RecycleView must in the second position!");
        }
        android.view.View view = getChildAt(1);
        if (view instanceof JDRecyclerView) {
            recyclerView = ((JDRecyclerView) view).getRecyclerView();
        }
        // Reached when the middle child is not a JDRecyclerView or it has no inner list.
        if (recyclerView == null) {
            throw new IllegalArgumentException("must contain a mRecycleView in this layout!");
        }
    }

    /**
     * judge whether the recycleView can pull to right or left
     * return true if can pull to right or left,or return false
     * 判断是否能左右拉动
     * @param deltaX
     */
    private boolean canPull(int deltaX) {
        // canPull also records the pull direction in state, and onTouchEvent and release then act
        // on that state.
        if (state == PullState.Refreshing) { // if it is refreshing, do not pull
            return false;
        }
        if (recyclerView != null) {
            // check whether the recycleView can scroll to right
            if (deltaX > 0) {
                View firstChildInAdapter = recyclerView.getChildAt(0);
                if (firstChildInAdapter == null) {
                    return false;
                }

                // 第一个Item完全可见时定义为第一个Item在屏幕中的位置left >= 0
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = layoutManager.findFirstVisibleItemPosition();

                // Both conditions together mean the list is at its start: item 0 is the first
                // visible one and its left edge is not cut off.
                if (position == 0 && firstChildInAdapter.getLeft() >= 0) {
                    state = PullState.PullToRight;
                    return true;
                }

            } else if (deltaX < 0) {//check whether the recycleView can scroll to left
                View lastChildInAdapter = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                if (lastChildInAdapter == null) {
                    return false;
                }
                // 最后一个可见Item是adapter中的最后一项，并且它的right <= 列表宽度
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                RecyclerView.Adapter adapter2 = recyclerView.getAdapter();
                int itemCount = adapter2.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Mirror of the start check: the adapter's last item is visible and its right edge
                // lies within the list's width.
                if (lastVisibleItemPosition == itemCount - 1
                        && lastChildInAdapter.getRight() <= recyclerView.getWidth()) {
                    state = PullState.PullToLeft;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 用于判断是否要拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.d("tag", "onInterceptTouchEvent down");
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Logger.d("tag", "onInterceptTouchEvent up");
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.d("tag", "onInterceptTouchEvent move");
                // Measured from the ACTION_DOWN point, since lastX is not updated here. A drag
                // toward an end that passes canPull is taken from the list.
                int deltaX = x - lastX;
                if (canPull(deltaX)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 拉动的触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX(); // 相对于手机屏幕最左边
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.d("tag", "onTouchEvent down");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Logger.d("tag", "onTouchEvent up");
                release();
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.d("tag", "onTouchEvent move");
                // Here lastX advances on every move, so deltaX is the step since the previous
                // event.
                int deltaX = x - lastX;

                if (state == PullState.PullToRight) {
                    dragHeader(deltaX);
                } else if (state == PullState.PullToLeft) {
                    dragFooter(deltaX);
                }
                lastX = x;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * header跟随手指移动效果
     *
     * @param deltaX
     */
    private void dragHeader(int deltaX) {
        // 获得当前控件横向滚动的距离
        int headX = getScrollX();
        Logger.d("tag", "onTouchEvent move" + headX + " " + deltaX);
        // 移动后会越过初始位置，直接回到初始位置
        if (headX - deltaX > 0) {
            // Example: at scrollX -30, a leftward step of -40 gives -30 + 40 = 10, which is past
            // zero, so the scroll resets to exactly 0.
            scrollBy(-headX, 0);
        } else {
            // 只移动手指距离的一部分，产生阻尼效果
            scrollBy(-(int) (deltaX * dampingFactor), 0);
        }
    }

    /**
     * footer跟随手指移动效果
     *
     * @param deltaX
     */
    private void dragFooter(int deltaX) {
        // 获得当前控件横向滚动的距离
        int headX = getScrollX();

        // 移动后会越过初始位置，直接回到初始位置
        if (headX - deltaX < 0) {
            // Example: at scrollX 30, a rightward step of 40 gives 30 - 40 = -10, which is on the
            // header side, so the scroll resets to 0.
            scrollBy(-headX, 0);
        } else {
            // The product is truncated toward zero, so a one-pixel step moves nothing and a 20 px
            // step moves 10 px.
            scrollBy(-(int) (deltaX * dampingFactor), 0);
        }
    }

    /**
     * 释放手指之后执行的方法
     */
    private void release() {
        // 如果并未到达刷新状态，那么就需要滚回去
        if (state == PullState.PullToRight) {
            // A refresh starts only if the header was pulled at least its full width. A partial
            // pull scrolls back, and scrollX 0 needs no action.
            int headX = getScrollX(); // 控件左右移动的距离
            int headWidth = header.getMeasuredWidth();
            if (headX <= -headWidth) {
                startHeaderRefresh();
            } else if (headX < 0 && headX > -headWidth) {
                smoothScrollTo(0);
            }

        } else if (state == PullState.PullToLeft) {
            int headX = getScrollX();
            int footerWidth = footer.getMeasuredWidth();
            // Same rule for the footer with the sign flipped: a scrollX of at least the footer
            // width triggers the refresh.
            if (headX >= footerWidth) {
                startFooterRefresh();
            } else if (headX > 0 && headX < footerWidth) {
                smoothScrollTo(0);
            }
        } else {
            // 其他状态直接回到初始位置
            smoothScrollTo(0);
        }
    }

    private void startHeaderRefresh() {
        // Refreshing makes canPull refuse new pulls until a reset task sets PullToRefresh.
        state = PullState.Refreshing;
        header.startAnimation();
        if (headerListener != null) {
            // Keeps the header fully in view while the listener works. Without a listener the
            // header scrolls away, but state stays Refreshing until finishHeaderRefresh runs.
            smoothScrollTo(-header.getMeasuredWidth());
            headerListener.onRefresh(this);
        } else {
            smoothScrollTo(0);
        }
    }

    private void startFooterRefresh() {
        state = PullState.Refreshing;
        footer.startAnimation();
        if (footerListener != null) {
            // The footer stays fully visible, at scrollX equal to its width, while the listener
            // works.
            smoothScrollTo(footer.getMeasuredWidth());
            footerListener.onRefresh(this);
        } else {
            smoothScrollTo(0);
        }
    }

    public void finishHeaderRefresh() {
        // 当加载完成之后，停留600毫秒，然后复位
        handler.postDelayed(new HeaderResetTask(this), 600);
    }

    public void finishFooterRefresh() {
        // Uses the same 600 ms pause as the header before the footer scrolls away and pulling is
        // allowed again.
        handler.postDelayed(new FooterResetTask(this), 600);
    }

    /**
     * add the header refresh listener into this Layout,when do headerRefresh,it
     * will be called
     *
     * @param listener
     */
    public void setHeaderRefreshListener(HeaderRefreshListener listener) {
        headerListener = listener;
    }

    /**
     * add the footer refresh listener into this Layout,when do footerRefresh,it
     * will be called
     *
     * @param listener
     */
    public void setFooterRefreshListener(FooterRefreshListener listener) {
        footerListener = listener;
    }

    /**
     * handler to listen the headerLayout refresh event
     */
    public interface HeaderRefreshListener {
        /**
         * called when the headerLayout is released after being pulled far enough
         */
        void onRefresh(JDSwipeLayout swipeLayout);
    }

    /**
     * handler to listen the footerLayout refresh event
     */
    public interface FooterRefreshListener {
        /**
         * called when the footerLayout is released after being pulled far enough
         */
        void onRefresh(JDSwipeLayout swipeLayout);
    }

    /**
     * 滑动到目标位置
     *
     * @param targetX
     */
    final void smoothScrollTo(int targetX) {
        // Speed is constant, so duration grows with distance. If 1 dp is 3 px, the speed is 4.5
        // px/ms, so a 270 px move takes 60 ms and dx 0 takes 0 ms.
        int dx = targetX - getScrollX(); // 移动的距离
        int duration = (int) (Math.abs(dx) / scrollSpeed); // 时间
        scroller.startScroll(getScrollX(), 0, dx, 0, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame copies the scroller's current X into scrollX and schedules another frame
        // until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
