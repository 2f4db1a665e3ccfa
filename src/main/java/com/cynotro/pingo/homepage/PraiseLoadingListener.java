/*
 * Loading-view listener for the praise list that shows the spinner and requests the next page when
 * the loading state changes to 2.
 */
package com.cynotro.pingo.homepage;

import com.cynotro.common.view.JDLoadingView;

class PraiseLoadingListener implements JDLoadingView.LoadingListener {

    final TopicPraiseActivity.PraiseAdapter owner;

    PraiseLoadingListener(final TopicPraiseActivity.PraiseAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingStateChanged(int newState) {
        // 状态 2 时加载下一页
        if (newState == 2) {
            // The spinner is shown before the request starts, and other states are ignored.
            owner.loadingView.showLoading();
            owner.loadNextPage();
        }
    }
}
