/*
 * Retry click handler for the bottle list. It hides the exception layout before asking the bottle
 * adapter to load again.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final BottleListStateCallback parent;

    RetryClickListener(BottleListStateCallback caller) {
        this.parent = caller;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.exceptionLayout.setVisibility(View.GONE);
        this.parent.activity.bottleAdapter.load();
    }
}
