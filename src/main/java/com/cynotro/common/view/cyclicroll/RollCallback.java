/*
 * Each message 0 moves the pager one page on, animated, then calls resumeAutoRoll for the next
 * roll.
 */
package com.cynotro.common.view.cyclicroll;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0: scroll to the next page, then wait for the next roll.
 */
class RollCallback implements Handler.Callback {

    final CyclicRollView rollView;

    RollCallback(CyclicRollView rollView) {
        this.rollView = rollView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves any other message to the Handler itself.
        if (msg.what != 0) {
            return false;
        }
        // With fewer than two items the page stays, but resumeAutoRoll still runs.
        if (rollView.adapter != null && rollView.adapter.getRealCount() > 1) {
            rollView.viewPager.setCurrentItem(rollView.viewPager.getCurrentItem() + 1, true);
        }
        rollView.resumeAutoRoll();
        return true;
    }
}
