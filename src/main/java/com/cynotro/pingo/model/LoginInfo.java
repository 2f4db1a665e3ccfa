/*
 * Holds the banner shown at login: its image, its id, and where a tap jumps.
 */
package com.cynotro.pingo.model;

import java.io.Serializable;

public class LoginInfo implements Serializable {
	private static final long serialVersionUID = 6577373762383149836L;

	/** 点击横幅的跳转类型（1 打开网页） */
	public int jumpType;

	/** 跳转的网页地址 */
	public String jumpUrl;

	/** 热门用户横幅的 ID */
	public String bannerId;

	/** 横幅图片地址 */
	public String imageUrl;
}
