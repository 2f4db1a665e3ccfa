/*
 * Delete listener bound to one sticker view and its data. It removes that view from the container,
 * then, if a select listener is set, passes it the sticker's data.
 */
package com.cynotro.pingo.topic.post.ui;

import com.cynotro.pingo.topic.post.sticker.Sticker;

class StickerRemoveListener implements StickerLayout.OnDeleteListener {
    final StickersLayout layout;
    private final StickerLayout sticker;
    private final Sticker stickerData;

    StickerRemoveListener(StickersLayout layout, StickerLayout sticker, Sticker stickerData) {
        this.layout = layout;
        this.sticker = sticker;
        this.stickerData = stickerData;
    }

    @Override
    public void onStickerDelete() {
        layout.removeView(sticker);
        if(layout.selectListener != null) {
            layout.selectListener.onStickerSelected(stickerData);
        }
    }


}
