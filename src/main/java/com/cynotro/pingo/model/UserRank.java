package com.cynotro.pingo.model;

/**
 * 用户排名信息
 */
public class UserRank {
	// 粉丝数
	public int fansCount;

	// 该条目对应的用户信息
	public UserInfo user;
}
