package com.cynotro.pingo.model;

/**
 * 程序配置信息
 */
public class AppConfig {
	/**
	 * 推送配置信息
	 */
	public PushConfig pushConfig;

	/**
	 * 搜索配置信息
	 */
	public MapSearchConfig searchConfig;
}
