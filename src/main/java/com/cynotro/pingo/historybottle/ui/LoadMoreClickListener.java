package com.cynotro.pingo.historybottle.ui;

import android.view.View;

/**
 * A tap on a failed LoadMoreLayout shows the waiting view again and asks its listener for more.
 */
class LoadMoreClickListener implements View.OnClickListener {
    final LoadMoreLayout layout;

    LoadMoreClickListener(LoadMoreLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (layout.state == LoadMoreLayout.LoadState.Fail) {
            layout.showLoading();
            if (layout.listener != null) {
                layout.listener.onLoadMore();
            }
        }
    }
}
