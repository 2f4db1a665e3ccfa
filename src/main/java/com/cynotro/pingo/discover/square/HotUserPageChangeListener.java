/*
 * Keeps the activity's page indicator and gender filter title in step with the ViewPager: each
 * page selection moves the indicator and refreshes the title for the new page.
 */
package com.cynotro.pingo.discover.square;

import android.support.v4.view.ViewPager;

class HotUserPageChangeListener implements ViewPager.OnPageChangeListener {
    final HotUserActivity activity;
    HotUserPageChangeListener(HotUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        activity.pageIndicator.setCurrentItem(position);
        activity.updateSexFilterTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
