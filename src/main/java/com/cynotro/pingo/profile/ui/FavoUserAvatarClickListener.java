/*
 * On an avatar tap, opens that row's user profile. A position of 0 is reported as coming from the
 * follow list and any other position from the fans list; nothing happens while userItem is null.
 */
package com.cynotro.pingo.profile.ui;

import android.app.Activity;
import android.view.View;

class FavoUserAvatarClickListener implements View.OnClickListener {
    final FavoUserItemView itemView;

    FavoUserAvatarClickListener(FavoUserItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View arg0) {
        if (itemView.userItem != null) {
            ProfileConstants.EntrySource source = (itemView.position == 0 ? ProfileConstants.EntrySource.FROM_PROFILE_FAVO : ProfileConstants.EntrySource.FROM_PROFILE_FANS);
            ProfileActivity.start((Activity) itemView.context, itemView.userItem.user, source);
        }
    }
}
