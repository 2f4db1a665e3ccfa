/*
 * Handles a tap on the bottom panel by closing whatever is open: the sticker panel if it is
 * showing, and the sticker controls if a sticker is selected.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

class BottomPanelClickListener implements View.OnClickListener {
	final com.cynotro.pingo.topic.post.ui.PostTopicEditImageActivity activity;
	
	BottomPanelClickListener(com.cynotro.pingo.topic.post.ui.PostTopicEditImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The two checks are independent, so one tap can both hide the panel and clear the sticker
		// controls.
		if (activity.stickerPagerContainer.isShown()) {
			activity.hideStickerPanel();
		}
		
		if (activity.stickersLayout.hasSelection()) {
			activity.stickersLayout.hideAllControls();
		}
	}
}
