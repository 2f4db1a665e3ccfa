/*
 * Consumes every touch event on the view it is attached to by returning true, so views behind the
 * loading layout never receive taps or swipes.
 */
package com.cynotro.pingo.near.ui;

import android.view.MotionEvent;
import android.view.View;

class NearLoadingTouchListener implements View.OnTouchListener {

    final NearLoadingLayout loadingLayout;

    NearLoadingTouchListener(NearLoadingLayout loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // 拦截 touch event
        return true;
    }
}
