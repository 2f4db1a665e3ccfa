package com.cynotro.common.view.listview;

import com.cynotro.common.view.JDLoadingView;

class ListLoadingListener implements JDLoadingView.LoadingListener {

    final JDPullToRefreshListView listView;

    ListLoadingListener(JDPullToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onLoadingStateChanged(int state) {
        // a tap on the failed footer loads the page again
        if (state == JDLoadingView.STATE_RETRY) {
            listView.loadMore();
        }
    }
}
