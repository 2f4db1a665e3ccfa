/*
 * Load-more listener for the favorites list that records the swipe layout and requests the next
 * page.
 */
package com.cynotro.pingo.homepage;

import com.cynotro.common.view.swipe.JDSwipeLayout;
import com.cynotro.pingo.homepage.ui.HomepageLayout;

class HomepageSwipeChangeListener implements HomepageLayout.LoadMoreListener {

    final FavoTopicFragment fragment;

    HomepageSwipeChangeListener(final FavoTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(JDSwipeLayout swipeLayout) {
        // Must be stored before loadMoreTopics, so that showResult(false) or showError(false) can
        // end this layout's footer indicator.
        fragment.swipeLayout = swipeLayout;
        fragment.loadMoreTopics();
    }
}
