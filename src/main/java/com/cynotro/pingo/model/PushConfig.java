package com.cynotro.pingo.model;

/**
 * 推送的相关配置
 */
public class PushConfig {
	/** 是否接收新粉丝通知（1 接收，0 不接收） */
	public int receiveFans;

	/** 是否接收通知（1 接收，0 不接收） */
	public int receiveNotice;

	/** 是否接收赞的通知（1 接收，0 不接收） */
	public int receivePraise;
	/** 聊天消息的接收方式（ChatReceiveActivity.ReceiveMode 的序号） */
	public int receiveChat;

	/** 免打扰时间段 */
	public String quietHours;

	/** 是否接收话题、好友私信、陌生人私信（1 接收，0 不接收）；本地不设置，只随配置读写 */
	@Deprecated
	public int receiveTopic;
	@Deprecated
	public int receiveFriendMsg;
	@Deprecated
	public int receiveStrangerMsg;
}
