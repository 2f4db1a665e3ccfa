/*
 * Keeps the blacklist adapter in step with friend-change events: TYPE_BAN_DEL removes the user and
 * TYPE_BAN_ADD adds the user. Every other change type is ignored, and so is the res flag.
 */
package com.cynotro.pingo.setting;

import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.notify.FriendNotifier;

class BlackListChangeHandler implements FriendNotifier.FriendListener
{
    final BlackListActivity activity;
    
    BlackListChangeHandler(BlackListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onFriendChange(FriendChangeType type, UserInfo user, boolean res)
    {
        if (type == FriendChangeType.TYPE_BAN_DEL)
        {
            // While the activity has no adapter yet, the event is dropped and not queued, so the
            // list shows only later changes.
            if (this.activity.adapter != null)
            {
                this.activity.adapter.removeUser(user);
            }
        }
        else if (type == FriendChangeType.TYPE_BAN_ADD)
        {
            if (this.activity.adapter != null)
            {
                this.activity.adapter.addUser(user);
            }
        }
    }
}
