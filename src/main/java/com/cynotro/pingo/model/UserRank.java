package com.cynotro.pingo.model;

/**
 * 用户排名信息
 */
public class UserRank {
	// 是第几个访问的用户
	public int rank;

	// 访客用户信息
	public UserInfo user;
}
