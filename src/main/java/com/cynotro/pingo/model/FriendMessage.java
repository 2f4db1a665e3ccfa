/*
 * Serializable plain holder: message id, operation time, type and user.
 */
package com.cynotro.pingo.model;

/**
 * 好友消息
 */
public class FriendMessage implements java.io.Serializable {

    public String friendMessageId;

    public long optTime;

    public int type;

    public UserInfo user;
}
