/*
 * Opens the profile of the user bound to a UserInfoLayout, starting from the top activity with the
 * FROM_NEAR entry source, then reports a map-result profile click.
 */
package com.cynotro.pingo.near.ui;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.profile.ui.ProfileConstants;

class UserInfoProfileClickListener implements View.OnClickListener {

    final UserInfoLayout userInfoLayout;

    UserInfoProfileClickListener(UserInfoLayout userInfoLayout) {
        this.userInfoLayout = userInfoLayout;
    }

    @Override
    public void onClick(View v) {

        // 跳转到 profile
        if (userInfoLayout.user != null) {
            ProfileActivity.start(BaseActivity.getTopActivity(), userInfoLayout.user,
                    ProfileConstants.EntrySource.FROM_NEAR);

            EventReporter.reportMapResultClickProfile();
        }
    }
}
