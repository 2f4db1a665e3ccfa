package com.cynotro.pingo.homepage;

import android.view.View;

/**
 * Retry handler for the praise list's exception view. It hides the view and tells the adapter to
 * redraw its data.
 */
class TopicPraiseRefreshListener implements View.OnClickListener {

    final TopicPraiseActivity activity;

    TopicPraiseRefreshListener(final TopicPraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 隐藏异常页并刷新列表
        activity.exceptionLayout.setVisibility(View.GONE);

        // Only the adapter is notified; no new request is sent here.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
