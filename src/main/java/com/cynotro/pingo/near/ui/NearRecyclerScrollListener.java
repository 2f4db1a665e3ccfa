package com.cynotro.pingo.near.ui;

import android.support.v7.widget.RecyclerView;

/**
 * Two-int callbacks redraw the list's children; the one-int callback does nothing.
 */
class NearRecyclerScrollListener implements RecyclerView.j {

    final NearRecyclerView recyclerView;

    NearRecyclerScrollListener(NearRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void a(int i, int i1) {
        recyclerView.invalidateChildren();
    }

    @Override
    public void a(int i) {

    }
}
