/*
 * Watches raw touches on the panel's grid to keep the dragging and released flags, which
 * ListScrollListener also reads. It tells the PullListener when a drag starts, and asks for more
 * data when the finger lifts while scrolling is idle.
 */
package com.cynotro.pingo.subject;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    final SubjectListPanel panel;

    ListTouchListener(SubjectListPanel subjectListPanel) {
        this.panel = subjectListPanel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // 1 and 3 are MotionEvent ACTION_UP and ACTION_CANCEL; the 2 below is ACTION_MOVE.
            case 1:
            case 3:
                if (panel.listener != null && panel.dragging) {
                    panel.dragging = false;
                    panel.released = true;
                    if (panel.released && panel.scrollIdle) {
                        panel.listener.onLoadMore();
                    }
                }
                break;

            case 2:
                if (panel.listener != null && !panel.dragging) {
                    panel.released = false;
                    if (!panel.dragging) {
                        panel.dragging = true;
                        panel.listener.onPullStart();
                    }
                }
                break;
        }
        // Returning false leaves the event to the grid's own scrolling and click handling.
        return false;
    }
}
