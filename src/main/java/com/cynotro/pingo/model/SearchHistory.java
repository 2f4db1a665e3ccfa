/*
 * Serializable holder for one search history record: cover, host address, item strings and a
 * stored count.
 */
package com.cynotro.pingo.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索历史
 */
public class SearchHistory implements Serializable {
	private static final long serialVersionUID = 3862387578210810688L;

	public String cover; // 封面

	public String host; // 推送服务器地址

	public ArrayList<String> items; // 条目列表

	public int count; // 列表长度
}
