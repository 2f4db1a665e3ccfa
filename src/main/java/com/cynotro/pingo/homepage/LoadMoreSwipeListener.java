/*
 * Load-more hook for the homepage: stores the swiping container on the fragment so loadNextPage or
 * LoadMoreCallback can finish its footer spinner, then asks for the next page.
 */
package com.cynotro.pingo.homepage;

import com.cynotro.common.view.swipe.JDSwipeLayout;
import com.cynotro.pingo.homepage.ui.HomepageLayout;

class LoadMoreSwipeListener implements HomepageLayout.LoadMoreListener {

    final HomepageFragment2 fragment;

    LoadMoreSwipeListener(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(JDSwipeLayout swipeLayout) {
        fragment.swipeLayout = swipeLayout;
        fragment.loadNextPage();
    }
}
