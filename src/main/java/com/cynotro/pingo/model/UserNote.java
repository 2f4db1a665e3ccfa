/*
 * Plain holder that pairs a user with a location and a list of labels.
 */
package com.cynotro.pingo.model;

import java.util.ArrayList;

/**
 * 用户的备注信息 包含标签和位置
 */
public class UserNote {
	public UserInfo user;
	public String location;
	public ArrayList<String> labels;
}
