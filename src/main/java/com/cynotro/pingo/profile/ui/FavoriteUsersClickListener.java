package com.cynotro.pingo.profile.ui;

import android.view.View;

class FavoriteUsersClickListener implements //
        View.OnClickListener {

    final ProfileUserInfoLayout layout;

    FavoriteUsersClickListener(ProfileUserInfoLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Opens the list with mode 0 for the shown user's uid. FanUsersClickListener passes
        // 1.
        FavoUserActivity.start(layout.context, 0, layout.user.uid);
    }
}
