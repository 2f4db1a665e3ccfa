/*
 * Holds one banner; type chooses between a web target and a topic target.
 */
package com.cynotro.pingo.model;

import android.text.TextUtils;

public class Banner {
	// 广告信息
	public static final int TYPE_WEB = 1;
	// 专题信息
	public static final int TYPE_TOPIC = 2;

	public int type;

	public String id;

	public String imageUrl;

	public String jumpUrl;

	/**
	 * For a topic banner with a non-empty jumpUrl, returns jumpUrl minus its first ten characters;
	 * otherwise returns null.
	 */
	public String getJumpTarget() {
		if(type == TYPE_TOPIC && !TextUtils.isEmpty(jumpUrl)) {
			return jumpUrl.substring(10);
		} else {
			return null;
		}
	}
}
