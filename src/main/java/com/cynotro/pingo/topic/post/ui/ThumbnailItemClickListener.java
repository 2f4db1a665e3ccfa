package com.cynotro.pingo.topic.post.ui;

import android.view.View;
import android.widget.AdapterView;

// Tapping on a category shows its stickers and makes them active
class ThumbnailItemClickListener implements AdapterView.OnItemClickListener {
	final com.cynotro.pingo.topic.post.ui.PostTopicEditImageActivity activity;
	
	ThumbnailItemClickListener(com.cynotro.pingo.topic.post.ui.PostTopicEditImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Show the category
        if (!activity.stickerPagerContainer.isShown()) {
            activity.showStickerPanel();
            activity.stickerPager.setCurrentItem(activity.getScrollerItem(position));
            activity.selectCategory(position);
        }
        else {
            // Same category was clicked, close the thing
            if (activity.selectedCategory == position) {
                activity.hideStickerPanel();
            }
            // Different category
            else {
                // Switching categories keeps the panel open and moves the pager to the new
                // category.
                activity.stickerPager.setCurrentItem(activity.getScrollerItem(position));
                activity.selectCategory(position);
            }
        }
	}
}
