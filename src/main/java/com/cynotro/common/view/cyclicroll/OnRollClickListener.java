package com.cynotro.common.view.cyclicroll;

import android.view.View;

/**
 * A click on the pager is a click on the CyclicRollView.
 */
class OnRollClickListener implements View.OnClickListener {

    final CyclicRollView rollView;

    OnRollClickListener(CyclicRollView rollView) {
        this.rollView = rollView;
    }

    @Override
    public void onClick(View v) {
        rollView.performClick();
    }
}
