/*
 * Opens the profile of the tapped search result from the top activity, with the user-search entry
 * source, and reports the click. A position for which the adapter returns no UserRank opens
 * nothing and reports nothing.
 */
package com.cynotro.pingo.search;

import android.view.View;
import android.widget.AdapterView;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.UserRank;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.profile.ui.ProfileConstants;

class UserItemClickListener implements AdapterView.OnItemClickListener {
    final SearchUserFragment fragment;

    UserItemClickListener(SearchUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.adapter != null) {
            UserRank rank = fragment.adapter.getUserAt(position);
            if (rank != null) {
                ProfileActivity.start(BaseActivity.getTopActivity(),
                        rank.user,
                        ProfileConstants.EntrySource.FROM_USER_SEARCH_RESULT);
                EventReporter.reportUserSearchRecommendClick();
            }
        }
    }
}
