/*
 * Forwards sticker manager notifications to the activity, which refreshes its stickers both when
 * the set of stickers changes and when any single sticker finishes loading.
 */
package com.cynotro.pingo.topic.post.ui;

import com.cynotro.pingo.topic.post.sticker.Sticker;
import com.cynotro.pingo.topic.post.sticker.StickerManager;

class RefreshListener implements StickerManager.Listener{
    final PostTopicEditImageActivity activity;

    RefreshListener(PostTopicEditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickersChanged() {
        activity.refreshStickers();
    }

    @Override
    public void onStickerLoaded(Sticker sticker) {
        activity.refreshStickers();
    }
}
