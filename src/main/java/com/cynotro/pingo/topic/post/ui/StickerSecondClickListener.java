/*
 * Click handler that mirrors the sticker in its layout each time its view is clicked.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

class StickerSecondClickListener implements View.OnClickListener {
    final StickerLayout layout;

    StickerSecondClickListener(StickerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.mirror();
    }
}
