package com.cynotro.pingo.model;

/**
 * 地图搜索相关的设置
 */
public class MapSearchConfig {
	/** 是否在附近的人里隐藏自己（1 隐藏，0 不隐藏） */
	public int hideSelf;
}
