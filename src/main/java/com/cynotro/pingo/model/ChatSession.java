package com.cynotro.pingo.model;

/**
 * One conversation of the chat index: the peer, its last topic and the unread count.
 */
public class ChatSession {

    /** 对方的用户id */
    public String userId;

    public UserInfo user;

    public TopicInfo lastTopic;

    public int unreadCount;

    /** 最后一条消息的发送状态 */
    public int status;

    /** 1 表示好友 */
    public int friendFlag;

    /** 最后活跃的时间 */
    public long time;

    public String distance;

    public String remark;
}
