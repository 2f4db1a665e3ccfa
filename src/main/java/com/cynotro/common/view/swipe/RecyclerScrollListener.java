package com.cynotro.common.view.swipe;

import android.support.v7.widget.RecyclerView;

import com.b.a.b.f.c;

class RecyclerScrollListener implements RecyclerView.OnScrollListener {

    private final c scrollListener;

    final JDRecyclerView owner;

    RecyclerScrollListener(JDRecyclerView recyclerView, c scrollStateListener) {
        owner = recyclerView;
        scrollListener = scrollStateListener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // The outside listener is optional and gets the same deltas after the internal handling.
        if (owner.externalScrollListener != null) {
            owner.externalScrollListener.onScrolled(dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(int newState) {
        // Stored first so JDRecyclerView's touch interception sees the new state right away.
        owner.scrollState = newState;
        // Passed a null view, matching how the listener was created with no list view.
        scrollListener.onScrollStateChanged(null, newState);

        if (owner.externalScrollListener != null) {
            owner.externalScrollListener.onScrollStateChanged(newState);
        }
    }
}
