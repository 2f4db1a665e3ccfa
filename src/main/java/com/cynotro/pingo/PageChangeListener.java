/*
 * Pager listener for the main activity that reacts only to page selection. It tells the message
 * page whether it is visible, and calls a hook on the profile or discover page when that page
 * comes into view.
 */
package com.cynotro.pingo;

import android.support.v4.view.ViewPager;

import com.cynotro.pingo.discover.DiscoverFragment;
import com.cynotro.pingo.msg.MsgIndexFragment;
import com.cynotro.pingo.profile.ui.ProfileFragment;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        // The message page gets true only on page 2 and false on every other selection, so leaving
        // it updates it too.
        boolean visible = position == 2;
        // getItem builds the fragment if it doesn't exist yet, so any selection also creates the
        // message page.
        MsgIndexFragment chatFragment = (MsgIndexFragment) this.activity.pagerAdapter.getItem(2);
        if (null != chatFragment) {
            chatFragment.setUserVisible(visible);
        }

        // Page 0 has no selection hook here.
        if (position == 3) {
            ProfileFragment fragment = (ProfileFragment)this.activity.pagerAdapter.getItem(3);
            fragment.refreshIfNeeded();
        } else if (position == 1) {
            DiscoverFragment fragment = (DiscoverFragment)this.activity.pagerAdapter.getItem(1);
            fragment.onShown();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

}
