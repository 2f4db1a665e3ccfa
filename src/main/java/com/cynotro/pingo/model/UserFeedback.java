package com.cynotro.pingo.model;

import java.io.Serializable;

/**
 * 用户反馈信息
 */
public class UserFeedback implements Serializable{
	/**
	 * Changing this value breaks deserializing previously serialized UserFeedback objects.
	 */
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
