/*
 * Click listener for a card's head image that opens the author's profile from the top activity.
 * The adapter's selectionMode decides whether the entry source is the homepage selection or the
 * favourites list.
 */
package com.cynotro.pingo.homepage.feed;

import android.view.View;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.profile.ui.ProfileConstants;

class ProfileClickListener implements View.OnClickListener {
    final TagGridAdapter adapter;
    private final UserInfo user;
    ProfileClickListener(TagGridAdapter adapter, UserInfo user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // selectionMode is read at click time, not at bind time, so a later setTopics that changes
        // the mode affects rows that are already bound.
        ProfileConstants.EntrySource source = adapter.selectionMode ? ProfileConstants.EntrySource.FROM_HOMEPAGE_SELECTION
                : ProfileConstants.EntrySource.FROM_HOMEPAGE_FAVO;
        ProfileActivity.start(BaseActivity.getTopActivity(), user, source);
    }
}
