/*
 * Click handler that clears the decal from its sticker layout each time its view is clicked.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

class StickerActionClickListener implements View.OnClickListener {
    final StickerLayout layout;

    StickerActionClickListener(StickerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.clearDecal();
    }
}
