/*
 * Click handler for the favorites page's exception view, which retries the first-page topic load
 * after hiding that view.
 */
package com.cynotro.pingo.homepage;

import android.view.View;

class FavoExceptionRetryListener implements View.OnClickListener {

    final FavoTopicFragment fragment;

    FavoExceptionRetryListener(final FavoTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // The view is hidden before loadTopics runs; loadTopics shows it again as a Refresh view
        // if the list is still empty.
        fragment.exceptionLayout.setVisibility(View.GONE);
        fragment.loadTopics();
    }
}
