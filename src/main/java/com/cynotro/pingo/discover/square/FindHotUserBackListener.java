/*
 * Click handler that sends every tap to FindHotUserActivity's onBackPressed, so the clicked view
 * behaves like the system back key.
 */
package com.cynotro.pingo.discover.square;

import android.view.View;

class FindHotUserBackListener implements View.OnClickListener {
    final FindHotUserActivity activity;
    FindHotUserBackListener(FindHotUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
