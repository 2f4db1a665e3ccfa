package com.cynotro.pingo.msg;

import android.view.View;

class PraiseLoadingStateListener implements PraiseAdapter.EmptyStateListener {

    final PraiseActivity activity;

    PraiseLoadingStateListener(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        if (isEmpty) {
            activity.exceptionLayout.setVisibility(View.VISIBLE);
            activity.titleBar.setRightEnabled(false);
        } else {
            activity.exceptionLayout.setVisibility(View.GONE);
            activity.titleBar.setRightEnabled(true);
        }
    }

}
