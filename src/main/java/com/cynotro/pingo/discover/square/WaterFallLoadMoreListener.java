/*
 * Footer pull handler: asks the fragment to load the next page from its cursor, which the fragment
 * skips while a request is already running.
 */
package com.cynotro.pingo.discover.square;

import com.cynotro.common.view.listview.PullToRefreshView;

class WaterFallLoadMoreListener implements PullToRefreshView.RefreshListener {
    final SquareTopicFragment fragment;
    WaterFallLoadMoreListener(SquareTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
        fragment.loadTopics(false);
    }
}
