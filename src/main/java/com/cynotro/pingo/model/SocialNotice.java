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

	// 赞的 ID
	public String praiseId;

	// 被赞帖子的 ID
	public String topicId;

	// 发送者信息
	public UserInfo sender;
	
	// 通知时间
	public long createdTime;

	// 点赞者的位置（距离文字）
	public String location;
	
	// 相关的帖子信息
	public TopicInfo topic;
}
