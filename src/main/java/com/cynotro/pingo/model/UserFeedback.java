/*
 * Serializable record of one new follower notice: the follower, the time, the follow record id and
 * the read state.
 */
package com.cynotro.pingo.model;

import java.io.Serializable;

/**
 * 新粉丝通知：谁在何时关注了当前用户
 */
public class UserFeedback implements Serializable{
	private static final long serialVersionUID = 6267220912876309191L;

	/** 用户信息 */
	public UserInfo user;

	/** 消息时间 */
	public long timestamp;

	/** 关注记录的 ID */
	public String favoId;

	/** 是否已读 */
	public boolean isRead;
}
