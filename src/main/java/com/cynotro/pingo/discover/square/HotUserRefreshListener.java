/*
 * On a footer refresh, calls loadData(false), which continues from the last cursor and appends the
 * new rows.
 */
package com.cynotro.pingo.discover.square;

import com.cynotro.common.view.listview.PullToRefreshView;

class HotUserRefreshListener implements PullToRefreshView.RefreshListener {

    final HotUserFragment owner;

    HotUserRefreshListener(HotUserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
        this.owner.loadData(false);
    }
}
