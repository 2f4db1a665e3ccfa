/*
 * Smooth scroller used by SmoothLayoutManager. It asks the layout manager which way the target
 * position lies, and the inherited LinearSmoothScroller runs the animation.
 */
package com.cynotro.common.view.swipe;

import android.content.Context;
import android.graphics.PointF;

import android.support.v7.widget.LinearSmoothScroller;

class LayoutScroller extends LinearSmoothScroller {

    final SmoothLayoutManager layoutManager;

    LayoutScroller(SmoothLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int position) {
        return this.layoutManager.computeScrollVectorForPosition(position);
    }
}
