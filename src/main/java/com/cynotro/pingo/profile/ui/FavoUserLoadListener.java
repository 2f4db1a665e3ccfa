/*
 * Reacts to FavoUserAdapter load outcomes for a FavoUserActivity by hiding the user list and
 * showing the exception layout. The layout is styled as empty for an empty page and as an error
 * for a failed first load. FavoUserRetryListener reverses this swap.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

import com.cynotro.pingo.commonview.JDExceptionLayout;

class FavoUserLoadListener implements FavoUserAdapter.Listener {
    final FavoUserActivity activity;

    FavoUserLoadListener(FavoUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmpty() {
        activity.userList.setVisibility(View.GONE);
        activity.exceptionLayout.setType(JDExceptionLayout.ExceptionType.Empty_Black);
        activity.exceptionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        activity.userList.setVisibility(View.GONE);
        activity.exceptionLayout.setType(JDExceptionLayout.ExceptionType.Error_Black);
        activity.exceptionLayout.setVisibility(View.VISIBLE);
    }
}
