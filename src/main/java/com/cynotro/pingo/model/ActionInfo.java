/*
 * Plain holder of one user's action on a topic: time and type.
 */
package com.cynotro.pingo.model;

/**
 * 用户对话题的一次操作
 */
public class ActionInfo {

    public UserInfo user;

    public long actionTime;

    public int actionType;
}
