package com.cynotro.pingo.subject;

import com.cynotro.common.view.JDLoadingView;

/**
 * Passes footer status changes back to the fragment. Status values other than 2 are ignored.
 */
class LoadingMoreListener implements JDLoadingView.LoadingListener {
    final SearchSubjectFragment fragment;

    LoadingMoreListener(SearchSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStateChanged(int status) {
        // status 2 restarts the search for the current keyword from the first page
        if (status == 2) {
            fragment.search(fragment.keyword, false);
        }
    }
}
