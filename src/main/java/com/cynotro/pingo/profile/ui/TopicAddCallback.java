/*
 * For a successfully sent topic with event type 1, and only while the album section is shown,
 * switches that section from its empty text to the bottle grid and adds the topic.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.MessageNotifier;

class TopicAddCallback implements MessageNotifier.MessageListener {
    final ProfileUserInfoLayout profileLayout;

    TopicAddCallback(ProfileUserInfoLayout profileLayout) {
        this.profileLayout = profileLayout;
    }

    @Override
    public void onMessageEvent(int type, String account, TopicInfo topicInfo) {
        if (type == 1 && topicInfo.sendStatus == TopicInfo.SEND_SUCCESS && this.profileLayout.isAlbumShown) {
            this.profileLayout.imgEmptyText.setVisibility(View.GONE);
            this.profileLayout.bottleGrid.setVisibility(View.VISIBLE);
            this.profileLayout.imgMoreIcon.setVisibility(View.VISIBLE);
            this.profileLayout.imgLayout.setClickable(true);
            // Index 0 puts the newest topic first. The adapter is given the same list and
            // refreshed.
            this.profileLayout.bottles.add(0, topicInfo);
            this.profileLayout.bottleAdapter.setBottles(profileLayout.bottles);
            profileLayout.bottleAdapter.notifyDataSetChanged();
        }
    }
}
