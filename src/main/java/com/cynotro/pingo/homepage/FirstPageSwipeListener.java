/*
 * Pull-to-refresh hook for the homepage: stores the swiping container on the fragment so
 * FirstPageCallback can finish its header spinner, then reloads the first page.
 */
package com.cynotro.pingo.homepage;

import com.cynotro.common.view.swipe.JDSwipeLayout;
import com.cynotro.pingo.homepage.ui.HomepageLayout;

class FirstPageSwipeListener implements HomepageLayout.RefreshListener {

    final HomepageFragment2 fragment;

    FirstPageSwipeListener(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(JDSwipeLayout container) {
        fragment.swipeLayout = container;
        fragment.loadFirstPage();
    }
}
