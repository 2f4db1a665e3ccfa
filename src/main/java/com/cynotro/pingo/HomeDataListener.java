/*
 * Listens for topic message events. When an event's unread flag, result code and heat are all
 * zero, it switches the main activity to the home tab and hands the topic to the homepage fragment
 * for display.
 */
package com.cynotro.pingo;

import android.support.v4.app.Fragment;

import com.cynotro.pingo.homepage.HomepageFragment;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.MessageNotifier;

class HomeDataListener implements MessageNotifier.MessageListener {

    final MainActivity activity;

    HomeDataListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageEvent(int resultCode, String desc, final TopicInfo msg) {
        // Any other combination of these three fields is ignored. switchTab(0) runs before
        // showSentTopic so the home page is in view when the topic is shown.
        if (msg.unreadFlag == 0 && resultCode == 0 && msg.heat == 0) {
            this.activity.switchTab(0);
            Fragment fragment = this.activity.pagerAdapter.getItem(0);
            if (null != fragment && fragment instanceof HomepageFragment) {
                ((HomepageFragment)fragment).showSentTopic(msg);
            }
        }
    }

}
