/*
 * Records each scroll state in JDRecyclerView's scrollState and passes states to the image
 * loader's pause listener. It then forwards scroll and state events to the owner's external
 * listener if one is set.
 */
package com.cynotro.common.view.swipe;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    private final PauseOnScrollListener scrollListener;

    final JDRecyclerView owner;

    RecyclerScrollListener(JDRecyclerView recyclerView, PauseOnScrollListener scrollStateListener) {
        owner = recyclerView;
        scrollListener = scrollStateListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (owner.externalScrollListener != null) {
            owner.externalScrollListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        owner.scrollState = newState;
        // The AbsListView argument is null because a RecyclerView is being scrolled; only the
        // state is supplied.
        scrollListener.onScrollStateChanged(null, newState);

        if (owner.externalScrollListener != null) {
            owner.externalScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }
}
