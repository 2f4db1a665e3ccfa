package com.cynotro.pingo.model;

import com.cynotro.pingo.topic.post.sticker.Sticker;

/**
 * Plain holder that pairs a sticker with the position of its text.
 */
public class PostState {
	// 贴纸
	public Sticker post;
	// 文字位置 X
	public int textPosX;
	// 文字位置 Y
	public int textPosY;
}
