package com.cynotro.pingo.model;

/**
 * 地图搜索相关的设置
 */
public class MapSearchConfig {
	/** 搜索的半径 */
	public int searchRadius;
}
