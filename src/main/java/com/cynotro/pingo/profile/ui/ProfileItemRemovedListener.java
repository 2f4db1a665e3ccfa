/*
 * When event type 1 arrives for a topic by the shown user, removes that topic from the layout's
 * bottle list and switches to the empty view once none are left.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.UserChangeNotifier;

class ProfileItemRemovedListener implements //
        UserChangeNotifier.UserChangeListener {

    final ProfileUserInfoLayout layout;

    ProfileItemRemovedListener(ProfileUserInfoLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onUserEvent(int eventType, TopicInfo topicInfo, boolean isSelf) {
        // Acts only on topics by the shown user, matched by uid. Both uids and
        // topicInfo.userInfo must be non-null here.
        if (layout.user != null //
                && layout.user.uid.equals(topicInfo.userInfo.uid)) {
            // Other event types are ignored.
            if (eventType == 1) {
                // Nothing happens when the list is null or already empty.
                if (layout.bottles != null && layout.bottles.size() > 0 ) {
                    // Removal relies on TopicInfo equality; the adapter is refreshed even if no
                    // entry matched.
                    layout.bottles.remove(topicInfo);
                    if (layout.bottles.size() == 0) {
                        // The empty state hides the grid and the more icon, shows the empty text
                        // and disables taps on the image area.
                        layout.bottleGrid.setVisibility(View.GONE);
                        layout.imgEmptyText.setVisibility(View.VISIBLE);
                        layout.imgMoreIcon.setVisibility(View.GONE);

                        layout.imgLayout.setClickable(false);
                    }

                    layout.bottleAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
