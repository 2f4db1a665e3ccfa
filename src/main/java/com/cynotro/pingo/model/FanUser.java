/*
 * Plain holder for one row of a follow or fan list.
 */
package com.cynotro.pingo.model;

/**
 * 关注或粉丝列表中的一个用户
 */
public class FanUser {

    public UserInfo user;

    /** 关注状态 */
    public int favoriteFlag;

    public long favoriteTime;

    /** 关注请求进行中 */
    public boolean loading;
}
