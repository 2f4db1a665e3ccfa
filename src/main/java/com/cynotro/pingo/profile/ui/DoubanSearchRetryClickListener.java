/*
 * Passes a retry click to the owning activity by calling its finishActivity with true and a null
 * second argument; the clicked view itself is not used.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

/**
 * Retry button listener
 */
class DoubanSearchRetryClickListener implements View.OnClickListener {

    final DoubanSearchActivity activity;

    DoubanSearchRetryClickListener(DoubanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishActivity(true, null);
    }
}
