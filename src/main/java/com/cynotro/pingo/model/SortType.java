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
	 * The sex filter, read from and written as filterSex; FilterParser uses 2 when it is missing.
	 */
	public int filterSex;
}
