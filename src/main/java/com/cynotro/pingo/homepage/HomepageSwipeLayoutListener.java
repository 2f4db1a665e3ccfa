/*
 * Pull-to-refresh listener for the favorites list that records the swipe layout and reloads the
 * first page.
 */
package com.cynotro.pingo.homepage;

import com.cynotro.common.view.swipe.JDSwipeLayout;
import com.cynotro.pingo.homepage.ui.HomepageLayout;

class HomepageSwipeLayoutListener implements HomepageLayout.RefreshListener {

    final FavoTopicFragment fragment;

    HomepageSwipeLayoutListener(final FavoTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(JDSwipeLayout swipeLayout) {
        // Stored first, so that the callback's showResult(true) or showError(true) can end this
        // layout's header indicator.
        fragment.swipeLayout = swipeLayout;
        fragment.loadTopics();
    }
}
