/*
 * Passes a tab change from the search tab layout to the activity, which switches the hint and the
 * visible fragment for the chosen tab.
 */
package com.cynotro.pingo.search;

import com.cynotro.pingo.search.ui.SearchTabLayout;

/**
 * Tab切换回调
 */
class SearchTabChangeListener implements SearchTabLayout.OnTabChangeListener {

    final SearchActivity activity;

    SearchTabChangeListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(boolean isSubject) {
        this.activity.switchSearchMode(isSubject);
    }
}
