/*
 * Linear layout manager for JDRecyclerView that lays out extra space beyond the edges and routes
 * smooth scrolls through LayoutScroller.
 */
package com.cynotro.common.view.swipe;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class SmoothLayoutManager extends LinearLayoutManager {

    public SmoothLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SmoothLayoutManager(Context context) {
        super(context);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // 300 extra pixels of layout keep neighbouring pages built before they scroll into view.
        return 300;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
            int position) {

        LayoutScroller linearSmoothScroller = new LayoutScroller(this, recyclerView.getContext());
        // Only the target is set; speed and deceleration come from the LinearSmoothScroller
        // defaults.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
