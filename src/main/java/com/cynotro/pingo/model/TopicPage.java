/*
 * Holds one page of a user's topics with a total count and the owning user.
 */
package com.cynotro.pingo.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个用户所有话题
 */
public class TopicPage implements Serializable {
	private static final long serialVersionUID = -830270747143961217L;

	// 话题列表
	public List<TopicInfo> topics;

	public int total;
	public FanUser owner;
}
