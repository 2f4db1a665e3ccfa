/*
 * Reloads the current page when the failed-load footer reports its retry status, by calling the
 * presenter's loadNextPage with the unchanged cursor.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.view.JDLoadingView;

class LoadingFooterListener implements JDLoadingView.LoadingListener {

    final BottleListPresenter presenter;

    LoadingFooterListener(BottleListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoadingStateChanged(int status) {
        // 2: 加载失败后点击重试
        if (status == 2) {
            presenter.loadNextPage();
        }
    }
};
