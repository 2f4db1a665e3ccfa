/*
 * Keeps the main view pager in step with another pager: on each selection it scrolls viewPager to
 * the same position with animation and updates the chat button for that position.
 */
package com.cynotro.pingo.near.ui;

import android.support.v4.view.ViewPager;

class NearMainPageSelectListener implements ViewPager.OnPageChangeListener {

    final NearMainLayout mainLayout;

    NearMainPageSelectListener(NearMainLayout mainLayout) {
        this.mainLayout = mainLayout;
    }

    @Override
    public void onPageSelected(int position) {

        mainLayout.viewPager.setCurrentItem(position, true);
        mainLayout.updateChatButton(position);
    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
