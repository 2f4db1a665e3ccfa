/*
 * On a retry tap, hides the exception layout, shows the list again and asks the adapter to load
 * the page at its current cursor.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class FavoUserRetryListener implements View.OnClickListener {
    final FavoUserActivity activity;

    FavoUserRetryListener(FavoUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exceptionLayout.setVisibility(View.GONE);
        activity.userList.setVisibility(View.VISIBLE);
        activity.adapter.loadMore();
    }
}
