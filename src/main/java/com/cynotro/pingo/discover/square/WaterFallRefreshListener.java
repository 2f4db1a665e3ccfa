/*
 * Footer's counterpart for the header pull: asks the fragment to reload from cursor "0", replacing
 * its items once the answer arrives.
 */
package com.cynotro.pingo.discover.square;

import com.cynotro.common.view.listview.PullToRefreshView;

class WaterFallRefreshListener implements PullToRefreshView.HeaderRefreshListener {
    final SquareTopicFragment fragment;
    WaterFallRefreshListener(SquareTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
        fragment.loadTopics(true);
    }
}
