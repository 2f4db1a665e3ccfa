package com.cynotro.pingo.model;

/**
 * 用于排序设置的数据结构
 */
public class SortType {
	/** 排序的方式 */
	public static final int SORT_NONE = 0;
	public static final int SORT_BY_HOT = 1;
	public static final int SORT_BY_TIME = 2;
	/**
	 * Holds one of the SORT_ constants; the default 0 is SORT_NONE.
	 */
	public int sortMode;
}
