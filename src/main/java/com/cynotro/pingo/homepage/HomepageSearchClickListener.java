/*
 * Title-bar search click handler that opens the user search screen.
 */
package com.cynotro.pingo.homepage;

import android.view.View;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.search.SearchActivity;

class HomepageSearchClickListener implements View.OnClickListener {

    final HomepageFragment fragment;

    HomepageSearchClickListener(final HomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Starts the search from BaseActivity.getTopActivity() rather than from the fragment's own
        // activity.
        SearchActivity.startUserSearch(BaseActivity.getTopActivity());
    }
}
