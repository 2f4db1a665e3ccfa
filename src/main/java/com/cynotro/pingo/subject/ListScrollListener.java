/*
 * Tracks whether the panel's grid has stopped scrolling. Together with ListTouchListener, it fires
 * the panel's load-more callback once scrolling is idle and the finger is lifted, whichever of the
 * two happens last.
 */
package com.cynotro.pingo.subject;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

class ListScrollListener implements AbsListView.OnScrollListener {
    final SubjectListPanel panel;

    ListScrollListener(SubjectListPanel subjectListPanel) {
        this.panel = subjectListPanel;
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // 0 is AbsListView.SCROLL_STATE_IDLE; every other state marks the list as moving.
        if (scrollState == 0) {
            panel.scrollIdle = true;
            // If the touch already ended, the scroll settling is the trigger; otherwise the later
            // touch-up in ListTouchListener fires instead.
            if (panel.released && panel.scrollIdle)
                panel.listener.onLoadMore();
        } else {
            panel.scrollIdle = false;
        }
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!panel.scrollIdle)
            return;
        Adapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty())
            return;
        int lastIndex = listView.getCount() - 1;
        int lastVisible = listView.getLastVisiblePosition();
        if (lastVisible >= lastIndex - 1) {
            View lastChild = listView.getChildAt(lastVisible - listView.getFirstVisiblePosition());
            if (lastChild != null) {
                lastChild.getBottom();
                listView.getBottom();
            }
        }
    }
}
