package com.cynotro.pingo.chat.ui;

import android.view.View;

/**
 * Passes a tap on ChatMoreLayout's album item to its MoreActionListener.
 */
class AlbumClickListener implements View.OnClickListener {
    final ChatMoreLayout layout;

    AlbumClickListener(ChatMoreLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (layout.listener != null) {
            layout.listener.onAlbumClick();
        }
    }
}
