/*
 * Show listener that calls the stickers container's hide-all-controls step whenever a sticker
 * reports a change.
 */
package com.cynotro.pingo.topic.post.ui;

class StickerChangeListener implements StickerLayout.OnShowListener {
    final StickersLayout layout;

    StickerChangeListener(StickersLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onStickerChanged() {
        layout.hideAllControls();
    }
}
