/*
 * On a header refresh, calls loadData(true), which reloads the fragment from the first page and
 * replaces the existing rows.
 */
package com.cynotro.pingo.discover.square;

import com.cynotro.common.view.listview.PullToRefreshView;

class HotUserLoadMoreListener implements PullToRefreshView.HeaderRefreshListener {

    final HotUserFragment owner;

    HotUserLoadMoreListener(HotUserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
        this.owner.loadData(true);
    }
}
