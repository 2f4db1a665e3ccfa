/*
 * Redirects every touch on the attached view to the main view pager and returns the pager's
 * dispatch result, so swipes anywhere on that view scroll it.
 */
package com.cynotro.pingo.near.ui;

import android.view.MotionEvent;
import android.view.View;

class NearMainTouchListener implements View.OnTouchListener {

    final NearMainLayout mainLayout;

    NearMainTouchListener(NearMainLayout mainLayout) {
        this.mainLayout = mainLayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        return mainLayout.viewPager.dispatchTouchEvent(motionEvent);
    }
}
