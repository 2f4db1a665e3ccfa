package com.cynotro.pingo.model;

/**
 * 推送的相关配置
 */
public class PushConfig {
	/** 推送间隔 */
	public int interval;

	/** 一次推送的最大条数 */
	public int maxCount;

	/** 允许推送的时间区间 */
	public int startHour;
	public int endHour;

	/** 免打扰时间段 */
	public String quietHours;

	/** 已废弃的字段 */
	@Deprecated
	public int legacyPushMode;
	@Deprecated
	public int legacyPushSound;
	@Deprecated
	public int legacyPushVibrate;
}
