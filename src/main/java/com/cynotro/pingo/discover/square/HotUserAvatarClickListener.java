/*
 * Opens the profile of the row's owner when the avatar is tapped, and tags where the visit came
 * from. A FindHotUserActivity context gives FROM_FIND_USER. Otherwise the rank type decides, and
 * any type other than TOP counts as WEEK.
 */
package com.cynotro.pingo.discover.square;

import android.view.View;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.profile.ui.ProfileConstants;

class HotUserAvatarClickListener implements View.OnClickListener {

    final HotUserItemView itemView;

    HotUserAvatarClickListener(HotUserItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {

        ProfileConstants.EntrySource source;
        if (itemView.getContext() instanceof FindHotUserActivity) {
            source = ProfileConstants.EntrySource.FROM_FIND_USER;
        } else {
            source = (itemView.rankType == HotUserRankType.TOP) ? ProfileConstants.EntrySource.FROM_HOT_USER_TOP :
                    ProfileConstants.EntrySource.FROM_HOT_USER_WEEK;
        }
        // Reads the view's current hotUserData, so a recycled view opens whichever user it was
        // last bound to.
        ProfileActivity.start(BaseActivity.getTopActivity(),
                              itemView.hotUserData.owner.user,
                              source);
    }
}
