/*
 * Click handler that forwards a tap to HotUserActivity's onBackPressed, giving the clicked view
 * the same effect as the back key.
 */
package com.cynotro.pingo.discover.square;

import android.view.View;

class HotUserBackListener implements View.OnClickListener {
    final HotUserActivity activity;
    HotUserBackListener(HotUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
