/*
 * Retry action for the homepage's exception view: a click hides the view and reloads the first
 * page, which shows it again in Refresh mode while the list is still empty.
 */
package com.cynotro.pingo.homepage;

import android.view.View;

class ExceptionRetryClickListener implements View.OnClickListener {

    final HomepageFragment2 fragment;

    ExceptionRetryClickListener(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.exceptionLayout.setVisibility(View.GONE);
        fragment.loadFirstPage();
    }
}
