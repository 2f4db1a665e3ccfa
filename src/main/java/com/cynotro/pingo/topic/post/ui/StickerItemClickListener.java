/*
 * Grid item click handler that passes the clicked position to the sticker picker adapter's
 * selection; the clicked view and the row id are not used.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cynotro.pingo.topic.post.sticker.StickerGridAdapter;

class StickerItemClickListener implements AdapterView.OnItemClickListener {
    final PostTopicEditImageActivity activity;
    private final StickerGridAdapter stickerPicker;

    StickerItemClickListener(PostTopicEditImageActivity activity, StickerGridAdapter stickerPicker) {
        this.activity = activity;
        this.stickerPicker = stickerPicker;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        stickerPicker.selectPosition(position);
    }
}
