/*
 * An endlessly cycling pager with a dot indicator laid over its bottom center. setAdapter places
 * the pager a thousand cycles into the adapter's range so it can be swiped either way, sizes the
 * indicator to the adapter's real count and queues a delayed message with what 0 on the handler.
 * The handler callback and the touch, click and page-change listeners are all built with this
 * view. Auto-roll hangs on that single message: scheduleRoll enqueues it only if none is pending,
 * and stopAutoRoll, setAutoRoll(false) and detaching remove it. Callers pass and get real indices,
 * while the pager itself works with large virtual item numbers.
 */
package com.cynotro.common.view.cyclicroll;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cynotro.common.handler.SafeHandler;
import com.cynotro.common.log.Logger;
import com.cynotro.common.view.JDViewPager;
import com.cynotro.common.view.viewutil.ViewUtils;

public class CyclicRollView extends FrameLayout {
    private Context context;
    private static final int DEFAULT_INTERVAL = 3000;
    /**
     * Delay between rolls in ms, kept equal to the pause plus scrollDuration; with the defaults it
     * is 3000 in total, of which 300 is the scroll.
     */
    int rollInterval = DEFAULT_INTERVAL;

    private static final int DEFAULT_DURATION = 300;
    private int scrollDuration = DEFAULT_DURATION;

    JDViewPager viewPager;
    Handler handler;
    IndicatorLayoutView indicator;

    int startPosition = 0;
    private static final int DEFAULT_POSITION = 0;

    private int indicatorMargin = 10;

    OnRollListener rollListener;
    RollAdapter<?> adapter;
    OnItemBindListener itemBindListener;
    boolean autoRoll = true;

    /**
     * Index requested before any adapter was set; setAdapter normalizes and applies it.
     */
    private int pendingPosition = DEFAULT_POSITION;

    public CyclicRollView(Context context) {
        this(context,null);
    }

    public CyclicRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // handlerCallback is a field initializer, so it is already assigned when this constructor
        // body runs, even though it is declared further down.
        handler = new SafeHandler(handlerCallback);

        viewPager = new JDViewPager(context);
        viewPager.setOnTouchListener(new OnRollTouchListener(this));
        viewPager.setOnClickListener(new OnRollClickListener(this));
        viewPager.addOnPageChangeListener(new OnRollPageChangeListener(this));

        // initDefaults must follow creating viewPager, because setScrollDuration applies the
        // duration to it, and it must precede initViews, which reads the converted
        // indicatorMargin.
        initDefaults();
        initViews();
    }

    private void initDefaults() {
        indicatorMargin = dp2px((float) indicatorMargin);
        setScrollDuration(DEFAULT_DURATION);
    }

    /**
     * add the view pager and the indicator
     */
    private void initViews() {
        addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        indicator = new IndicatorLayoutView(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = indicatorMargin;
        addView(indicator, params);
    }

    private Handler.Callback handlerCallback = new RollCallback(this);

    public void resumeAutoRoll() {
        if (autoRoll) {
            scheduleRoll();
        }
    }

    public void stopAutoRoll() {
        // Only the roll message is removed and autoRoll keeps its value, so resumeAutoRoll can
        // restart rolling.
        handler.removeMessages(0);
    }


    public void setAdapter(RollAdapter<?> rollAdapter) {
        this.adapter = rollAdapter;
        viewPager.setAdapter(adapter);

        // For example, pendingPosition 7 with 5 real items becomes 2, and the pager starts at 5 *
        // 1000 + 2 = 5002, which is real item 2 with room left to swipe backward.
        int startPosition = normalizeIndex(pendingPosition);

        viewPager.setCurrentItem(adapter.getRealCount() * 1000 + startPosition);
        indicator.setDotCount(adapter.getRealCount(), startPosition);
        // Starts the first delayed roll unless one is already queued.
        scheduleRoll();
        adapter.setObserver(new AdapterObserver(this, startPosition));
    }

    private int normalizeIndex(int startPosition) {
        // Negative indices clamp to 0 and too-large ones wrap, so 7 with 5 items gives 2.
        if (startPosition <= 0) {
            startPosition = 0;
        } else if (startPosition >= adapter.getRealCount()) {
            startPosition %= adapter.getRealCount();
        }
        return startPosition;
    }

    int downX = 0;
    int downY = 0;

    boolean isClick(MotionEvent event) {
        int moveX = (int) event.getX();
        int moveY = (int) event.getY();
        // A touch counts as a click only if it moved less than 10dp on both axes from downX and
        // downY.
        return Math.abs(downX - moveX) < dp2px(10) && Math.abs(downY - moveY) < dp2px(10);
    }

    public int getCurrentPosition() {
        // Needs an adapter; the adapter maps the virtual pager item back to a real index.
        return adapter.toRealPosition(viewPager.getCurrentItem());
    }

    public void setAutoRoll(boolean autoRoll) {
        this.autoRoll = autoRoll;
        if (!autoRoll) {
            handler.removeMessages(0);
        } else {
            scheduleRoll();
        }
    }

    private void scheduleRoll() {
        // Skipping when a message is pending keeps repeated calls from stacking timers, so at most
        // one roll is queued.
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, rollInterval);
        }
    }

    /**
     * Before an adapter is set, the index is kept and applied in setAdapter.
     */
    public void setCurrentPosition(int index, boolean smooth) {
        if (adapter == null) {
            pendingPosition = index;
            return;
        }

        if (index < 0 || index >= adapter.getRealCount()) {
            return;
        }

        viewPager.setCurrentItem(toPagerPosition(index), smooth);
        indicator.setCurrentIndex(index);
    }

    public void setCurrentPosition(int index) {
        setCurrentPosition(index, false);

    }

    public void setIndicatorMargin(int indicatorMargin) {
        // Only stored: the indicator's layout params were already built in initViews with the old
        // margin.
        this.indicatorMargin = dp2px(indicatorMargin);
    }

    public void setOnRollListener(OnRollListener rollListener) {
        this.rollListener = rollListener;
    }

    public void setOnItemBindListener(OnItemBindListener itemBindListener) {
        this.itemBindListener = itemBindListener;
    }

    public IndicatorLayoutView getIndicator() {
        return indicator;
    }

    public void setRollInterval(int rollInterval) {
        // The argument is the pause after a scroll ends; for example 2000 with the default 300ms
        // scroll gives 2300.
        this.rollInterval = this.scrollDuration + rollInterval;
    }

    public void setScrollDuration(int duration) {
        ViewUtils.setScrollDuration(viewPager, duration);
        // Replaces the old scroll time with the new one so the pause is kept: 2300 with 300
        // swapped for 500 becomes 2500.
        rollInterval = rollInterval - scrollDuration + duration;
        scrollDuration = duration;
    }

    protected int toPagerPosition(int index) {
        int currentItem = viewPager.getCurrentItem();
        // Stays within the current cycle: item 5003 with 5 real items and index 1 gives 5003 - 3 +
        // 1 = 5001.
        return currentItem - currentItem % adapter.getRealCount() + index;
    }

    private int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest, e.g. 10dp at density 2.75 is 27.5 + 0.5
        // = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log("", "CyclicRollView");
        // Drops every pending message and callback so no roll fires on a detached view, then lets
        // the adapter release its resources.
        handler.removeCallbacksAndMessages(null);
        if (adapter != null) {
            adapter.release();
        }
    }

    private int lastX;
    private int lastY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                Logger.debug("dx:" + deltaX + " dy:" + deltaY);

                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                }
                break;
            }
            default:
                break;
        }

        // Stored after every event so the next ACTION_MOVE measures its delta from this one.
        lastX = x;
        lastY = y;

        return super.onInterceptTouchEvent(ev);
    }

    public interface OnItemBindListener {
        void onItemBind(View view, int position);
    }


    public interface OnRollListener {
        void onRoll(int index, int count);

        void onTouch(MotionEvent event);
    }

}
