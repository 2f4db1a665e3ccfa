package com.cynotro.pingo.model;

import com.cynotro.pingo.topic.post.sticker.Sticker;

/**
 * Plain holder that pairs a sticker with its page index and item count.
 */
public class PostState {
	// 贴纸
	public Sticker post;
	// 页索引
	public int pageIndex;
	// 条目数量
	public int itemCount;
}
