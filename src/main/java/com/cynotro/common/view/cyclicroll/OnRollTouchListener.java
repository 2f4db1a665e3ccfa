package com.cynotro.common.view.cyclicroll;

import android.view.MotionEvent;
import android.view.View;

/**
 * No auto-roll while a finger is on the pager. A tap (see CyclicRollView.isClick) clicks the
 * pager, which the pager itself would not do. Touches are passed on to the OnRollListener.
 */
class OnRollTouchListener implements View.OnTouchListener {

    final CyclicRollView rollView;

    OnRollTouchListener(CyclicRollView rollView) {
        this.rollView = rollView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (rollView.rollListener != null) {
            rollView.rollListener.onTouch(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                rollView.downX = (int) event.getX();
                rollView.downY = (int) event.getY();
                rollView.stopAutoRoll();
                break;
            case MotionEvent.ACTION_UP:
                rollView.resumeAutoRoll();
                if (rollView.isClick(event)) {
                    v.performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                rollView.resumeAutoRoll();
                break;
            default:
                break;
        }
        return false;
    }
}
