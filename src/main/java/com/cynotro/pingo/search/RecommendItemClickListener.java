/*
 * Opens the profile of the recommended user who was tapped in the recommendation list. It looks up
 * the row in the fragment's adapter, starts the profile activity from the top activity with the
 * user-search-recommend entry source, and reports the click. Nothing happens while the fragment
 * has no adapter.
 */
package com.cynotro.pingo.search;

import android.view.View;
import android.widget.AdapterView;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.UserRank;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.profile.ui.ProfileConstants;
import com.cynotro.pingo.analytics.EventReporter;

/**
 * 一项推荐用户点击事件
 */
class RecommendItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendUserFragment fragment;

    RecommendItemClickListener(RecommendUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.fragment.adapter != null) {
            // The list position is passed straight to getUserAt, which returns null for an
            // out-of-range position, so such a tap neither navigates nor reports.
            UserRank userRank = this.fragment.adapter.getUserAt(position);
            if (userRank != null) {
                ProfileActivity.start(BaseActivity.getTopActivity(), userRank.user, ProfileConstants.EntrySource.FROM_USER_SEARCH_RECOMMEND);
                EventReporter.reportUserSearchRecommendClick();
            }
        }
    }
}
