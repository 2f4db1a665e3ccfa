/*
 * Opens the user list in mode 1 for the shown user's uid; layout.user must be non-null.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class FanUsersClickListener implements //
        View.OnClickListener {

    final ProfileUserInfoLayout layout;

    FanUsersClickListener(ProfileUserInfoLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        FavoUserActivity.start(layout.context, 1, layout.user.uid);
    }
}
