/*
 * Wraps a horizontal RecyclerView and takes over horizontal drags so that the list moves in
 * screen-width pages. Once a drag passes the touch slop, onInterceptTouchEvent takes the gesture.
 * onTouchEvent then scrolls the list by each finger step, and on release it chooses between fling
 * paging and settling, based on the average speed since touch down. RecyclerScrollListener keeps
 * scrollState current; the intercept check reads it, and the listener also forwards events to the
 * optional external listener.
 */
package com.cynotro.common.view.swipe;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.R;

/**
 * <p>
 * 封装了recycleView，并且重写了一些事件。
 * 判断滑动的速度，使其变快或者变慢。例如：如果滑动很快，跳跃的跨度就很大；如果滑动很慢，跳跃的跨度也很小
 */

public class JDRecyclerView extends FrameLayout {
    private RecyclerView recyclerView;
    private SmoothLayoutManager layoutManager;
    private int touchSlop;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Set through setOnScrollListener and called by RecyclerScrollListener after its own handling.
     * The internal listener stays registered on the RecyclerView.
     */
    RecyclerView.OnScrollListener externalScrollListener;

    private long touchDownTime; // 手指按下的系统时间。毫秒
    private float touchDownX; // 手指按下的X坐标。
    private float lastTouchX; // 手指移动过程中上一个触摸点的X坐标。

    /**
     * 判定为快速滑动的速度临界值，单位是像素/毫秒
     */
    private final float flingSpeedThreshold = 1.8f;
    /**
     * 速度每超出临界值一个步长，多跳一页
     */
    private final float flingSpeedStep =  0.4f;
    /**
     * 滑动距离小于0.618倍屏幕宽度时只跳一页
     */
    private final float flingDistanceThreshold = 0.618f * ScreenUtils.getScreenWidth(AppContext.getContext());

    /**
     * Last state reported by RecyclerScrollListener; any non-idle value makes
     * onInterceptTouchEvent keep the gesture.
     */
    protected int scrollState;

    public JDRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JDRecyclerView(Context context) {
        super(context);
        init();
    }

    public JDRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_exrecyclerview, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        layoutManager = new SmoothLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemViewCacheSize(4);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        initScrollListener();
    }

    private void initScrollListener() {
        // The null is cast to select the AbsListView listener overload. The returned pause
        // listener is later fed only scroll states.
        PauseOnScrollListener scrollStateListener = ImageLoader.getInstance().getPauseOnScrollListener((AbsListView.OnScrollListener)null);

        scrollListener = new RecyclerScrollListener(this, scrollStateListener);
        recyclerView.setOnScrollListener(scrollListener);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.externalScrollListener = scrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = ev.getRawX();
                lastTouchX = ev.getRawX();
                touchDownTime = System.currentTimeMillis();

                recyclerView.stopScroll();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float distance = Math.abs(ev.getRawX() - touchDownX);
                if (distance > touchSlop) {
                    // 左右滑动的距离超过了touchSlop，拦截事件，交给onTouchEvent处理
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap or short touch that never crossed the slop still snaps the list to an item
                // boundary.
                snapToNearestItem();//直接到倍数
                break;
        }
        // 列表还在滚动时拦截事件
        return scrollState != RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // 与上一个触摸点的差值，向右滑动为正，向左滑动为负
                float scrollBy = event.getRawX() - lastTouchX;
                // 内容跟随手指移动，所以滚动方向与手指移动方向相反
                recyclerView.scrollBy(-(int) scrollBy, 0);
                lastTouchX = event.getRawX();

                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // 从按下到抬起或者取消触摸经过的时间
                long time = System.currentTimeMillis() - touchDownTime;
                // 从按下到抬起或者取消触摸的X方向距离
                float distance = event.getRawX() - touchDownX;

                // 如果处于惯性移动状态
                if (isFling(time, distance)) {
                    flingToPage(time, distance);
                } else { // 如果不是处于惯性移动状态
                    settleToPage(time, distance);
                }
                break;
            }
        }
        // 返回true，才能继续收到后面的ACTION_MOVE和ACTION_UP
        return true;
    }

    private boolean isFling(long time, float distance) {
        // Average speed in pixels per millisecond over the whole touch. For example, 900 px in 300
        // ms gives 3.0, which meets the 1.8 threshold.
        float speed = distance / time;
        final float v = Math.abs(speed);
        return v >=flingSpeedThreshold;
    }

    /**
     * 惯性移动
     *
     * @param time     下手指抬起或者取消触摸，系统的时间之差
     * @param distance 下手指抬起或者取消触摸坐标之差
     */
    private void flingToPage(long time, float distance) {
        float speed = Math.abs(distance / time);
        int childCount = recyclerView.getChildCount();

        if (childCount > 0) {
            int pageCount = 1;

            // 根据滑动的速度，分为不同的档。
            int count = (int) ((speed - flingSpeedThreshold) / flingSpeedStep);
            // Each full 0.4 px/ms above 1.8 adds a page. At 2.7 px/ms, 0.9 / 0.4 truncates to 2
            // pages; speeds below 2.2 give 0 and keep the default of 1.
            if(count > 0)
            {
                pageCount = count;
            }

            // A flick shorter than 0.618 of the screen width moves one page, however fast it was.
            if (Math.abs(distance) < flingDistanceThreshold) {
                pageCount = 1;
            }

            // 判断右滑还是左滑
            if (distance > touchSlop && distance > 0) {
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // 向前翻页，不能出现负数
                if (firstVisibleItem == 0) {
                    // At item 0 one page is still scrolled, which lines item 0 up with the left
                    // edge.
                    pageCount = 1;
                } else if (firstVisibleItem - pageCount < 0) {
                    // This keeps the target from going before item 0: with first visible 2 and 4
                    // pages requested, only 2 pages are scrolled.
                    pageCount = firstVisibleItem;
                }

                scrollToPage(true, pageCount);
            } else {
                // This branch covers leftward swipes and also rightward ones no longer than the
                // slop; all of them page forward.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();

                // 向后翻页，不能超过最后一项
                if (lastVisibleItem == itemCount - 1) {
                    pageCount = 1;
                } else if (lastVisibleItem + pageCount >= itemCount) {
                    // Limits the move to the items after the last visible one: itemCount 10, last
                    // visible 7 and 4 pages requested gives 10 - 7 - 1 = 2.
                    pageCount = itemCount - lastVisibleItem - 1;
                }

                scrollToPage(false, pageCount);
            }
        }
    }

    /**
     * Scrolls by pageCount screen widths, measured from the edges of child 0, so the list ends
     * page-aligned even when the drag stopped between pages.
     */
    private void scrollToPage(boolean isLeft, int pageCount) {
        int width = ScreenUtils.getScreenWidth(AppContext.getContext());
        int distance = width * pageCount;

        // 以第一个可见子View的边缘为基准对齐，按屏幕宽度的整数倍滚动
        if (isLeft) {
            int left = recyclerView.getChildAt(0).getRight();
            // With a 1080 px screen and one page, a child 0 whose right edge is 300 gives -1080 +
            // 300 = -780, which leaves that child filling the screen.
            recyclerView.smoothScrollBy(-distance + left, 0);
        } else {
            int right = recyclerView.getChildAt(0).getLeft();
            // With child 0 at left -780, scrolling by 1080 - 780 = 300 moves it to -1080, so the
            // next item starts at the left edge.
            recyclerView.smoothScrollBy(distance + right, 0);
        }
    }

    private void settleToPage(long time, float distance) {

        int childCount = recyclerView.getChildCount();

        if (childCount > 0) {

            // 滑动速度，单位是像素/毫秒
            float speed = Math.abs(distance * 1000 / time);
            speed = speed / 1000;
            // Only speeds below the fling threshold reach this point. Speeds from 1 up to 1.8
            // px/ms go to the first or last visible item depending on direction; anything slower
            // snaps to the nearest item.
            if (speed < 1) { // 如果移动的比较慢
                snapToNearestItem();
            } else {
                // 判断左右滑动
                if (distance > touchSlop && distance > 0) {
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // After a rightward drag the first visible item is the partly shown one on the
                    // left, so the list settles on the previous page.
                    recyclerView.smoothScrollToPosition(firstVisibleItem);
                } else {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    recyclerView.smoothScrollToPosition(lastVisibleItem);
                }
            }
        }

    }

    /**
     * Chooses the first visible item or the one after it, depending on where that item's right
     * edge lies relative to the middle of this view.
     */
    private void snapToNearestItem() {

        int childCount = recyclerView.getChildCount();

        if (childCount > 0) {
            // 首先获得第一个可见的View在adapter中的position
            int position = layoutManager.findFirstVisibleItemPosition();

            // Children are searched rather than taking child 0, because the extra layout space can
            // place views outside the visible area. A value of -1 means no child matched.
            int left = -1;

            // 找到该position对应的子View
            for (int i = 0; i < childCount ; i++) {
                View view = recyclerView.getChildAt(i);
                int p = recyclerView.getChildPosition(view);
                if (p == position) {
                    left = i;
                    break;
                }
            }

            if(left != -1 && left < childCount) {
                // Example on a 1080 px view: center is 540, so a right edge at 400 moves on to the
                // next position, and a right edge at 700 returns to this one.
                final int center = getWidth() / 2;
                int right = recyclerView.getChildAt(left).getRight();

                // 如果该View的右边已经越过了中心点，那么跳到下一个位置，否则回到该位置
                if (right < center) {
                    position++;
                    recyclerView.smoothScrollToPosition(position);
                } else {
                    recyclerView.smoothScrollToPosition(position);
                }
            } else{
                recyclerView.smoothScrollToPosition(position);
            }

        }

    }

    public void scrollToStart()
    {
        if (recyclerView == null)
        {
            return;
        }

        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() <= 0)
        {
            return;
        }

        if (layoutManager == null || layoutManager.getItemCount() <= 0)
        {
            return;
        }

        //第一个可见位置超过5时，先直接跳到第5个，缩短平滑滚动的距离
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // Jumping without animation to 5 first limits the animated part to about five items,
        // however far into the list the user is.
        if (firstVisibleItem > 5)
        {
            recyclerView.scrollToPosition(5);
        }

        //平滑滚动至顶端
        recyclerView.smoothScrollToPosition(0);
    }
}
