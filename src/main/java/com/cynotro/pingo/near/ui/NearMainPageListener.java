/*
 * Forwards page selection from a pager to the main layout's handler with a 100 ms delay, and
 * redraws the root layout on every scroll step.
 */
package com.cynotro.pingo.near.ui;

import android.os.Message;
import android.support.v4.view.ViewPager;

class NearMainPageListener implements ViewPager.OnPageChangeListener {

    final NearMainLayout mainLayout;

    NearMainPageListener(NearMainLayout mainLayout) {
        this.mainLayout = mainLayout;
    }

    @Override
    public void onPageSelected(int position) {

        // Dropping pending what-0 messages means rapid swipes deliver only the last position:
        // selecting 2 and then 3 within 100 ms switches to 3 alone.
        mainLayout.handler.removeMessages(0);

        Message message = mainLayout.handler.obtainMessage(0, position, 0);
        mainLayout.handler.sendMessageDelayed(message, 100);
    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {

        if (mainLayout.rootLayout != null) {
            mainLayout.rootLayout.invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
