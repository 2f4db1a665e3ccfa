/*
 * Watches the footer loading view and, when it reports state 2, calls loadUsers with the
 * fragment's current keyword as a first-page load.
 */
package com.cynotro.pingo.search;

import com.cynotro.common.view.JDLoadingView;

class LoadingStateListener implements JDLoadingView.LoadingListener {

    final SearchUserFragment fragment;

    LoadingStateListener(SearchUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStateChanged(int state) {
        if (state == 2) {
            fragment.loadUsers(fragment.keyword, false);
        }
    }
}
