/*
 * Listens to the adapter's JDLoadingView. On state 2 it shows the spinner and asks for the next
 * page again; it ignores every other state.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.view.JDLoadingView;

class FavoUserLoadingListener implements JDLoadingView.LoadingListener {
    final FavoUserAdapter adapter;

    FavoUserLoadingListener(FavoUserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStateChanged(int state) {
        if(state == 2) { //点击加载
            adapter.loadingView.showLoading();
            // loadMore sends nothing if a request is pending or the end was reached.
            adapter.loadMore();
        }
    }
}
