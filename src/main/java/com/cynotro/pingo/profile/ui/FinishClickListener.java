package com.cynotro.pingo.profile.ui;

import android.view.View;

/**
 * Click handler that closes the bottle list activity.
 */
class FinishClickListener implements View.OnClickListener {

    final BottleListActivity activity;

    FinishClickListener(BottleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
