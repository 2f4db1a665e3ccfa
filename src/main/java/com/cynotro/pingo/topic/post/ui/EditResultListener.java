/*
 * Passes a sticker chosen from the grid to the activity, then closes the sticker panel; the grid
 * position argument is not used.
 */
package com.cynotro.pingo.topic.post.ui;

import com.cynotro.pingo.topic.post.sticker.Sticker;
import com.cynotro.pingo.topic.post.sticker.StickerGridAdapter;

class EditResultListener implements StickerGridAdapter.OnItemSelectListener {
	final com.cynotro.pingo.topic.post.ui.PostTopicEditImageActivity activity;
	
	EditResultListener(com.cynotro.pingo.topic.post.ui.PostTopicEditImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onStickerSelected(int position, Sticker sticker) {
        activity.onStickerSelected(sticker);
		activity.hideStickerPanel();
    }
}
