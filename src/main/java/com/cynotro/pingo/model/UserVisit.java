package com.cynotro.pingo.model;

/**
 * 用户访问信息
 */
public class UserVisit {
	// 访客用户信息
	public UserInfo user;
	// 最近访问时间
	public long time;
}
