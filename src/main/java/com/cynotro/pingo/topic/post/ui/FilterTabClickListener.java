/*
 * Switches the edit screen to filter mode on tap, hiding the sticker panel before the mode
 * changes.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

class FilterTabClickListener implements View.OnClickListener {
	final com.cynotro.pingo.topic.post.ui.PostTopicEditImageActivity activity;
	
	FilterTabClickListener(com.cynotro.pingo.topic.post.ui.PostTopicEditImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.hideStickerPanel();
        activity.changeToEditMode(com.cynotro.pingo.topic.post.ui.PostTopicEditImageActivity.EditMode.FILTER);
	}
}
