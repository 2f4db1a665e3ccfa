/*
 * Image load listener tied to one sticker. When that image finishes loading, the manager tells
 * every listener the sticker is ready, so views waiting for it can redraw. Start, cancel and
 * failure events are ignored.
 */
package com.cynotro.pingo.topic.post.sticker;

import android.graphics.Bitmap;
import android.view.View;

import com.cynotro.common.image.ImageLoadListener;

class StickerImageListener implements ImageLoadListener {

    final StickerManager manager;

    StickerImageListener(StickerManager manager, Sticker sticker) {
        this.manager = manager;
        this.sticker = sticker;
    }

    private final Sticker sticker;

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        manager.notifyStickerReady(sticker);
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, int i) {
    }
}
