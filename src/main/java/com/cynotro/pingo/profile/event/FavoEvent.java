/*
 * Carries a favorite change to EventBus subscribers: the type as sent to the server, where 1 means
 * added, and the user, which is null when the one-argument constructor is used.
 */
package com.cynotro.pingo.profile.event;

import com.cynotro.pingo.model.UserInfo;

public class FavoEvent {
    private int type; // 1 表示收藏，其他表示取消收藏
    private UserInfo userInfo;

    public FavoEvent(int type) {
        this.type = type;
    }

    public FavoEvent(int type, UserInfo friend) {
        this.type = type;
        this.userInfo = friend;
    }

    public int getType() {
        return type;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
