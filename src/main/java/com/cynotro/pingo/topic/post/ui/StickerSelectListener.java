/*
 * Passes a sticker chosen on the stickers layout to the activity's generateStickerInfo; nothing
 * else is done here.
 */
package com.cynotro.pingo.topic.post.ui;

import com.cynotro.pingo.topic.post.sticker.Sticker;

class StickerSelectListener implements StickersLayout.OnStickerSelectedListener {
	final com.cynotro.pingo.topic.post.ui.PostTopicEditImageActivity activity;
	
	StickerSelectListener(com.cynotro.pingo.topic.post.ui.PostTopicEditImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStickerSelected(Sticker sticker) {
		activity.generateStickerInfo(sticker);
	}
}
