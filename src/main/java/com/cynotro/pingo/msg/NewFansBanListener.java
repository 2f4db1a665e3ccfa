package com.cynotro.pingo.msg;

import com.cynotro.pingo.model.UserFeedback;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.notify.FriendNotifier.FriendListener;
import com.cynotro.pingo.notify.FriendNotifier.FriendListener.FriendChangeType;

class NewFansBanListener implements FriendListener {

    final NewFansActivity activity;

    NewFansBanListener(NewFansActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFriendChange(FriendChangeType type, UserInfo user,
            boolean success) {
        if (type == FriendChangeType.TYPE_BAN_ADD && user != null) {
            for (UserFeedback data : activity.fans) {
                if (data.user.uid.equals(user.uid)) {
                    activity.fans.remove(data);
                    activity.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

}
