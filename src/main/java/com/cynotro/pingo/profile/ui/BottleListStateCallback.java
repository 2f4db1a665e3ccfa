/*
 * Shows the bottle list activity's exception layout for the list's end states. onEmpty uses the
 * error style with a retry click, and onNoMoreData uses the empty style without one.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

import com.cynotro.pingo.commonview.JDExceptionLayout;

class BottleListStateCallback implements BottleListPresenter.BottleListCallback {

    final BottleListActivity activity;

    BottleListStateCallback(BottleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmpty() {
        activity.exceptionLayout.setType(JDExceptionLayout.ExceptionType.Error_Black);
        // The retry listener hides this layout and reloads the adapter.
        activity.exceptionLayout.setExceptionClickListener(new RetryClickListener(this));
        activity.exceptionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNoMoreData() {
        activity.exceptionLayout.setType(JDExceptionLayout.ExceptionType.Empty_Black);
        activity.exceptionLayout.setVisibility(View.VISIBLE);
    }
}
