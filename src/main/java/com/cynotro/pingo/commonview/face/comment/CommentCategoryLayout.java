/*
 * Lays out its children in one horizontal row and lets the user drag that row sideways by changing
 * the view's own scroll offset. A drag scrolls directly, damped past the edges, and releasing
 * either starts a short fling or snaps back inside the content bounds. Every animated move is
 * started on the shared Scroller and then invalidated, so computeScroll can step scrollX until the
 * animation ends. onInterceptTouchEvent records the press position and time that finishDrag later
 * reads, and it also decides when a move takes over from the children. The view asks its parent
 * not to intercept touches on creation, on every touch event and from the interception path.
 */
package com.cynotro.pingo.commonview.face.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

public class CommentCategoryLayout extends ViewGroup {

    public static final int STATE_IDLE = 0;
    public static final int STATE_SCROLLING = 1;

    /**
     * Moves to STATE_SCROLLING once a horizontal move in onInterceptTouchEvent passes touchSlop,
     * and goes back to STATE_IDLE on up or cancel; it is the only input to that method's return
     * value.
     */
    private int touchState; // 当前View的状态
    private float downX, lastX; // 记录手指接触view时的位置
    /**
     * Set from the platform's scaled touch slop, so the pixel threshold follows screen density.
     */
    private int touchSlop; // view把控制权交由子view系统的最小移动距离

    private Scroller scroller; // 滚动类
    /**
     * Only ACTION_DOWN in onInterceptTouchEvent writes this and downX, so finishDrag measures the
     * gesture from the press that passed through interception.
     */
    private long downTime; // 手指按下的时间，用于判断是否是Fling事件
    public final int FLING_DURATION = 500; // 控制Fling式的滚动的具体时长
    public final int SNAP_DURATION = 300; // 控制回弹时的时长

    public CommentCategoryLayout(Context context) {
        super(context);
        init();
    }

    public CommentCategoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentCategoryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 滚动到指定的子view
     * @param index 子view的索引
     */
    public void scrollToChild(int index) {
        // Scrolls only when the child is partly outside the visible window, and moves it by just
        // enough to bring the edge that is out of view back to the matching view edge. For
        // example, a child with left 50 and scrollX 120 gives delat1 = -70, so scrollX animates to
        // 50. A child with right 500, scrollX 0 and width 400 animates 100 to the right. A child
        // that is already fully visible, or an index out of range, starts no animation.
        int count = getChildCount();

        //索引超出子view范围时,直接返回
        if (index < 0 || index >= count) { return; }

        View theView = getChildAt(index); // 获取指定索引的子view
        int left = theView.getLeft(); // 获取当前view左边线的位置（相对于layout左边沿）
        int right = theView.getRight(); // 获取当前view的右边线的位置（相对于layout的左边沿）

        int scrollx = getScrollX(); // 获取当前layout滚动过的距离
        int delat1 = left - scrollx; // 当前view的左边线相对视野左边沿的位置
        int delat2 = right - scrollx; // 当前view的右边线相对视野左边沿的位置

        if (delat1 < 0) {
            // 当前view左边线在左边沿左边，需要将view向右拉
            delat1 = -delat1; // 计算出具体的移动偏移量

            scroller.startScroll(scrollx, 0, -delat1, 0, SNAP_DURATION);
            invalidate();
        } else if (delat2 > getWidth()) {
            // 当前view的右边线在右边沿右边，需要将view向左边拉
            delat1 = delat2 -getWidth(); // 计算出具体的移动距离

            scroller.startScroll(scrollx, 0, delat1, 0, SNAP_DURATION);
            invalidate();
        }
    }

    private void init() {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
        scroller = new Scroller(getContext());

        // 通知父布局不要拦截自己的触摸事件
        this.requestParentDisallowTouch(true);
    }

    // 通知父布局是否拦截自己的触摸事件
    private void requestParentDisallowTouch(boolean disallow) {
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        int childCount = this.getChildCount();
        // Children may be narrower than this layout but never wider than its width.
        int width = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.AT_MOST);

        // Children are measured only when the width is EXACTLY; in any other mode maxHeight stays
        // 0, so the layout reports a height of zero.
        if (View.MeasureSpec.EXACTLY == View.MeasureSpec.getMode(widthMeasureSpec)) {
            for (int i = 0; i < childCount; ++i) {
                View childView = this.getChildAt(i);
                childView.measure(width, heightMeasureSpec);
                // The value kept is the height of the last child measured in the loop.
                maxHeight = childView.getMeasuredHeight();
            }
        }

        this.setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is placed at the running x offset and top-aligned, so the row can extend past
        // getWidth(); scrolling is what brings the rest of the row into view. GONE children take
        // no space.
        int startX = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View childView = this.getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            // 子view横向依次排列
            int width = childView.getMeasuredWidth();
            childView.layout(startX, 0, startX + width, childView.getMeasuredHeight());
            startX += width;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A true result steals the gesture from the children, so a tap still reaches them while a
        // drag of more than touchSlop is handled in onTouchEvent.
        boolean intercept = true;
        int action = ev.getAction();
        float xCoord = ev.getX(); // 只考虑横向滑动

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = xCoord;
                lastX = xCoord;
                downTime = System.currentTimeMillis(); // 当手指触碰时记录时间
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = STATE_IDLE;
                break;

            case MotionEvent.ACTION_MOVE:
                //拦截处理条件： xCoord移动的距离大于touchSlop
                if ((int) Math.abs(xCoord - lastX) > touchSlop) {
                    // The distance is measured from lastX, which only ACTION_DOWN sets in this
                    // method, so in practice it is the total drift from the press.
                    touchState = STATE_SCROLLING;

                    //拦截之后，告知父布局取消事件拦截，由我自己消耗事件
                    requestParentDisallowTouch(true);
                }
                ViewParent viewParent2 = getParent();
                if (viewParent2 != null) {
                    viewParent2.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returns false while idle and true while scrolling.
        return touchState == STATE_IDLE ? !intercept : intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float xCoord = event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Touching during a fling or snap stops the animation at its current offset, so
                // the finger grabs the row where it is.
                if (!scroller.isFinished()) { //如果动画没有结束，停止动画
                    scroller.abortAnimation();
                }
                requestParentDisallowTouch(true);
                lastX = xCoord;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = STATE_IDLE;
                lastX = xCoord;
                requestParentDisallowTouch(true);
                // Up and cancel are handled the same way, so a cancelled drag also settles through
                // a fling or a snap.
                finishDrag((int) xCoord);
                break;
            case MotionEvent.ACTION_MOVE:
                requestParentDisallowTouch(true);
                // The sign is flipped so that a finger moving left (xCoord falling) gives a
                // positive delta and raises scrollX, which shows content further to the right.
                int dragDelta = (int) (lastX - xCoord);
                lastX = xCoord;
                scrollByDelta(dragDelta);
                ViewParent viewParent = getParent();
                if (viewParent != null) {
                    viewParent.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return true;
    }

    // 根据用户的滑动，执行相应的滚动
    private void scrollByDelta(int delta) {
        int scrollDelta = applyEdgeResistance(delta); // 调整过后的滑动距离
        // The scroll is applied at once without the Scroller; only releasing the finger animates.
        scrollTo(getScrollX() + scrollDelta, getScrollY());
    }

    // 用户释放手指后，计算是否应该执行Fling式的滚动
    private void finishDrag(int xCoord) {
        // Positive when the finger ended left of where it went down, which matches the scroll
        // direction used in onTouchEvent.
        int scrollDeltaFromDownPos = (int) (downX - xCoord);
        long timeElapsed = System.currentTimeMillis() - downTime;

        // Only a release within 150 ms of the press counts as a fling. The elapsed > 0 check also
        // keeps the division below away from zero.
        if (timeElapsed < 150 && timeElapsed > 0) {
            // Scales the drag by FLING_DURATION / elapsed time. For example, 60 px in 100 ms gives
            // 60 * 500 / 100 = 300 px of further travel.
            int flingVelocity = (int) (scrollDeltaFromDownPos * FLING_DURATION / timeElapsed);
            // The fling distance is cut so the animation ends inside the content bounds instead of
            // needing a later snap.
            flingVelocity = clampScrollX(flingVelocity);
            scroller.startScroll(getScrollX(), getScrollY(), flingVelocity, getScrollY(), FLING_DURATION);
            invalidate();
        } else {
            snapToBounds();
        }
    }

    // 分三种情况
    // 1、当前最左边的view的左边沿超出边界，则移动到左边沿边界上
    // 2、当前最右边的view的右边沿超出边界，则移动到右边沿边界上
    // 3、当前最左边的view的左边沿在边界内，最右边的view的右边沿也在边界内，则不作任何滚动
    private void snapToBounds() {
        int count = getChildCount();
        if (count > 0) {
            int childLeft = getChildAt(0).getLeft(); // 获取最左边的view的左边沿位置
            // This is the largest scrollX that still keeps the last child's right edge inside the
            // view. It is zero or negative when the whole row fits.
            int childRight = getChildAt(count - 1).getRight() - getWidth(); // 获取最右边的view的右边沿位置然后移离右边沿(最右边沿处于边界时值为0)

            int deltaX = 0;
            int scrollX = getScrollX();
            if (scrollX < childLeft) {
                deltaX = childLeft - scrollX;
            } else if (scrollX > childRight) {
                // When the row fits inside the view there is nowhere to scroll right, so the
                // target is scrollX 0.
                if (childRight <= 0) {
                    deltaX = -scrollX;
                } else {
                    deltaX = childRight - scrollX;
                }
            }
            // Started even when deltaX is 0, which gives a zero-length animation that
            // computeScroll finishes with no visible move.
            scroller.startScroll(getScrollX(), getScrollY(), deltaX, getScrollY(), SNAP_DURATION);
            invalidate();
        }
    }

    private int applyEdgeResistance(int xDelta) {
        int childCount = getChildCount();
        if (childCount > 0) {
            int childLeft = getChildAt(0).getLeft();
            int childRight = getChildAt(childCount - 1).getRight() - getWidth();
            // A drag that would land outside the bounds moves the row only a third of the finger's
            // distance. For example, a delta of 30 becomes 10, and integer division turns a delta
            // of 2 into 0.
            int offset = 3; // 超出边界时的阻尼系数

            int scrollX = getScrollX();
            // The check uses the position after the move, so a drag that starts in bounds and
            // crosses an edge is damped for the whole step.
            if (scrollX + xDelta < childLeft) {
                // 拖拽距离超出位置，则偏移位置
                xDelta = xDelta / offset;
            } else if (scrollX + xDelta > childRight) {
                xDelta = xDelta / offset;
            }
        }
        return xDelta;
    }

    private int clampScrollX(int xDelta) {
        int childCount = getChildCount();
        if (childCount > 0) {
            int childLeft = getChildAt(0).getLeft();
            int childRight = getChildAt(childCount - 1).getRight() - getWidth();

            int scrollX = getScrollX();
            // For example, with scrollX 100, childRight 250 and a delta of 300, the delta is cut
            // to 150 so the move lands exactly on childRight.
            if (scrollX + xDelta < childLeft) {
                xDelta = childLeft - scrollX;
            } else if (scrollX + xDelta > childRight) {
                // If the row is no wider than the view, the target is scrollX 0, the same rule
                // snapToBounds uses.
                if (childRight > 0) {
                    xDelta = childRight - scrollX;
                } else {
                    xDelta = -scrollX;
                }
            }
        }
        return xDelta;
    }

    @Override
    public void computeScroll() {
        // Runs on each draw while the Scroller is active, copies its current x into the scroll
        // offset and asks for another frame until the animation reports it is finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), getScrollY());
            postInvalidate();
        }
    }
}
