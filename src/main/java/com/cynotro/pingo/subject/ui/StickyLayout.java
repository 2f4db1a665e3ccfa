/*
 * Lets a vertical drag resize the first child between minHeaderHeight and the height that child
 * had at its first layout. onInterceptTouchEvent uses the distance since the finger went down to
 * decide whether to take the gesture from the children. Once the gesture is taken, onTouchEvent
 * adds each movement to the header height. setHeaderHeight then clamps that height, writes it into
 * the header's layout params and reports it. The content-top check is asked only for downward
 * drags.
 */
package com.cynotro.pingo.subject.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header. Dragging up shrinks the header down to the
 * minimum height; dragging down grows it back, but only while the content is at its top.
 */
public class StickyLayout extends LinearLayout {

    public interface ContentTopChecker {
        boolean isContentAtTop(MotionEvent event);
    }

    public interface HeaderHeightListener {
        void onHeaderHeightChanged(int height);
    }

    private ContentTopChecker contentTopChecker;
    private HeaderHeightListener headerHeightListener;

    /**
     * minHeaderHeight stays 0 unless it is set, in which case the header can shrink away
     * completely.
     */
    private int minHeaderHeight;
    private int originalHeaderHeight;
    private int headerHeight;

    private final int touchSlop;
    private float downY;
    private float lastY;

    public StickyLayout(Context context) {
        this(context, null);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContentTopChecker(ContentTopChecker checker) {
        this.contentTopChecker = checker;
    }

    public void setHeaderHeightListener(HeaderHeightListener listener) {
        this.headerHeightListener = listener;
    }

    public void setMinHeaderHeight(int height) {
        this.minHeaderHeight = height;
    }

    /**
     * The header's height at its first layout, before any drag.
     */
    public int getOriginalHeaderHeight() {
        return originalHeaderHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        // The height is recorded only once. A header that measures 0 is tried again at the next
        // layout, and until then setHeaderHeight does nothing.
        if (originalHeaderHeight == 0 && header != null) {
            originalHeaderHeight = header.getMeasuredHeight();
            headerHeight = originalHeaderHeight;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE: {
                // dy counts from the down point, so even a slow drag is taken as soon as its total
                // distance passes touchSlop.
                float dy = event.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    if (dy < 0 && headerHeight > minHeaderHeight) {
                        return true;
                    }
                    // Without a ContentTopChecker a downward drag is never taken, so the header
                    // can only shrink.
                    if (dy > 0 && headerHeight < originalHeaderHeight && contentTopChecker != null
                            && contentTopChecker.isContentAtTop(event)) {
                        return true;
                    }
                }
                break;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // lastY is not updated while intercepting, so the first move handled here applies
            // everything since the finger went down. For example, down at 500 and a first move at
            // 470 take 30 off the header.
            setHeaderHeight(headerHeight + (int) (event.getY() - lastY));
        }
        lastY = event.getY();
        return true;
    }

    private void setHeaderHeight(int height) {
        if (getChildCount() == 0 || originalHeaderHeight == 0) {
            return;
        }
        // Example: with original 600, min 150 and header 200, a move of -80 gives 120, which is
        // held at 150. A result equal to the current height skips the relayout and the listener.
        height = Math.max(minHeaderHeight, Math.min(originalHeaderHeight, height));
        if (height == headerHeight) {
            return;
        }
        headerHeight = height;
        ViewGroup.LayoutParams params = getChildAt(0).getLayoutParams();
        params.height = height;
        getChildAt(0).setLayoutParams(params);
        if (headerHeightListener != null) {
            headerHeightListener.onHeaderHeightChanged(height);
        }
    }
}
