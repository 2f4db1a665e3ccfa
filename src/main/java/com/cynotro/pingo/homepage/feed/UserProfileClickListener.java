/*
 * Opens the profile screen of a comment's author when the avatar is tapped. It passes the UserInfo
 * captured at bind time to ProfileActivity.start, together with the top activity and the
 * topic-detail comment entry source.
 */
package com.cynotro.pingo.homepage.feed;

import android.view.View;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.profile.ui.ProfileConstants;

class UserProfileClickListener implements View.OnClickListener {

    final CommentAdapter owner;

    private final UserInfo user;

    UserProfileClickListener(CommentAdapter adapter, final UserInfo user) {
        this.owner = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        ProfileActivity.start(BaseActivity.getTopActivity(), user, ProfileConstants.EntrySource.FROM_TOPIC_DETAIL_COMMENT);
    }
}
