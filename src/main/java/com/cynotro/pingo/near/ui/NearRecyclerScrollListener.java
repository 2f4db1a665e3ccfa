/*
 * Asks the NearRecyclerView to invalidate its children on every scroll callback, whatever the
 * distance, so they are redrawn whenever the list moves.
 */
package com.cynotro.pingo.near.ui;

import android.support.v7.widget.RecyclerView;

class NearRecyclerScrollListener extends RecyclerView.OnScrollListener {

    final NearRecyclerView recyclerView;

    NearRecyclerScrollListener(NearRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrolled(RecyclerView view, int i, int i1) {
        recyclerView.invalidateChildren();
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int i) {

    }
}
