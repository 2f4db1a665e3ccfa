/*
 * Handles taps on the page indicator: a tap on the tab of the page already showing scrolls that
 * page's list back to the top, and other taps do nothing here.
 */
package com.cynotro.pingo.discover.square;

import com.cynotro.pingo.subject.ui.CustomPageIndicator;

class HotUserPageIndicatorListener implements CustomPageIndicator.OnIndicatorClickListener {
    final HotUserActivity activity;
    HotUserPageIndicatorListener(HotUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndicatorClick(int position) {
        if (position == activity.viewPager.getCurrentItem()) {
            HotUserFragment fragment = (HotUserFragment) activity.pagerAdapter.getItem(position);
            if (fragment != null) {
                fragment.scrollToTop(false);
            }
        }
    }
}
