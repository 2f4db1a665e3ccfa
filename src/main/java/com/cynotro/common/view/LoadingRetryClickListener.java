package com.cynotro.common.view;

import android.view.View;

/**
 * Turns a click on the retry area into a STATE_RETRY callback on the loading view's status
 * listener, and does nothing when no listener is set.
 */
class LoadingRetryClickListener implements View.OnClickListener {
    final JDLoadingView loadingView;
    
    LoadingRetryClickListener(JDLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onClick(View v) {
        if (loadingView.statusListener != null) {
            loadingView.statusListener.onLoadingStateChanged(JDLoadingView.STATE_RETRY);
        }
    }
}
