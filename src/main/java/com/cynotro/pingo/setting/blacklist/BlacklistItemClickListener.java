/*
 * Opens the profile of a blacklist row's user when the row itself is tapped, marked as coming from
 * the blacklist. Nothing happens until the row has been bound to an entry.
 */
package com.cynotro.pingo.setting.blacklist;

import android.view.View;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.profile.ui.ProfileConstants;

class BlacklistItemClickListener implements View.OnClickListener {

    final BlacklistItemView view;

    BlacklistItemClickListener(BlacklistItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {

        if (view.entry != null) {
            ProfileActivity.start(BaseActivity.getTopActivity(), view.entry.user, ProfileConstants.EntrySource.FROM_BLACKLIST);
        }
    }
}
