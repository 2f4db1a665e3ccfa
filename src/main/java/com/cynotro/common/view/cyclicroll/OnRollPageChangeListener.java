/*
 * Maps each selected page of the endless pager to its item and passes that on; the scroll
 * callbacks do nothing.
 */
package com.cynotro.common.view.cyclicroll;

import android.support.v4.view.ViewPager;

/**
 * Moves the indicator to the item of the selected page and tells the OnRollListener.
 */
class OnRollPageChangeListener implements ViewPager.OnPageChangeListener {

    final CyclicRollView rollView;

    OnRollPageChangeListener(CyclicRollView rollView) {
        this.rollView = rollView;
    }

    @Override
    public void onPageSelected(int position) {
        // Without an adapter there is no item count to map to, so the selection is ignored.
        if (rollView.adapter == null) {
            return;
        }
        // With 5 items, page 5003 maps to item 3 (5003 % 5).
        int index = rollView.adapter.toRealPosition(position);
        rollView.indicator.setCurrentIndex(index);
        if (rollView.rollListener != null) {
            rollView.rollListener.onRoll(index, rollView.adapter.getRealCount());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
