package com.cynotro.common.view.cyclicroll;

import android.database.DataSetObserver;

/**
 * When the adapter's items change, the pager goes back to the start item deep in its range and the
 * indicator gets one dot per item.
 */
class AdapterObserver extends DataSetObserver {

    final CyclicRollView rollView;
    final int startPosition;

    AdapterObserver(CyclicRollView rollView, int startPosition) {
        this.rollView = rollView;
        this.startPosition = startPosition;
    }

    @Override
    public void onChanged() {
        int count = rollView.adapter.getRealCount();
        int index = count == 0 ? 0 : startPosition % count;
        rollView.viewPager.setCurrentItem(count * 1000 + index);
        rollView.indicator.setDotCount(count, index);
    }
}
