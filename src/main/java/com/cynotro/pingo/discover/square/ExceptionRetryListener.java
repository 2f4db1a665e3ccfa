/*
 * Retry handler for the fragment's exception view: a tap restarts the waterfall view's refresh, so
 * the list can load again after an empty or failed result.
 */
package com.cynotro.pingo.discover.square;

import android.view.View;

class ExceptionRetryListener implements View.OnClickListener {
    final SquareTopicFragment fragment;
    ExceptionRetryListener(SquareTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.waterFallView.startRefresh();
    }
}
