package com.cynotro.pingo.model;

import java.io.Serializable;

/**
 * 用户通知信息
 */
public class SocialNotice implements Serializable{
	/**
	 * Changing this value breaks deserializing previously serialized SocialNotice objects.
	 */
	private static final long serialVersionUID = -4938294068189901285L;

	// 通知主题
	public String title;

	// 通知内容
	public String content;

	// 发送者信息
	public UserInfo sender;
	
	// 通知时间
	public long createdTime;

	// 相关联的id
	public String targetId;
	
	// 相关的帖子信息
	public TopicInfo topic;
}
