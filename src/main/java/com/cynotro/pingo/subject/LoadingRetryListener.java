/*
 * Retries the favorite-user list from the adapter's loading view. When the view reports status 2,
 * it shows the spinner again and asks the adapter to request the page.
 */
package com.cynotro.pingo.subject;

import com.cynotro.common.view.JDLoadingView;

class LoadingRetryListener implements JDLoadingView.LoadingListener {
    final SubjectFavoUserActivity.FavoUserAdapter adapter;

    LoadingRetryListener(SubjectFavoUserActivity.FavoUserAdapter favoUserAdapter) {
        this.adapter = favoUserAdapter;
    }

    /**
     * 状态为 2 时重新加载
     */
    @Override
    public void onLoadingStateChanged(int status) {
        if (status == 2) {
            adapter.loadingView.showLoading();
            adapter.requestPage();
        }
    }
}
