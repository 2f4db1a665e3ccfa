/*
 * Handles the sticker panel: a picked sticker becomes the current one, is added at the
 * bottom-right with the scale animation and is recorded with its index in the post draft, while
 * dismissing closes the panel and deselects stickers.
 */
package com.cynotro.pingo.topic.post.ui;

import com.cynotro.pingo.topic.post.beauty.BeautyOrgPanel;
import com.cynotro.pingo.topic.post.publish.PostDraft;
import com.cynotro.pingo.topic.post.sticker.Sticker;

class StickerPickListener implements BeautyOrgPanel.StickerListener {
    final PostTopicEditImageActivity activity;

    StickerPickListener(PostTopicEditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerPicked(int index, Sticker sticker) {

        activity.currentStickerId = sticker.stickerId;

        // 帖子贴图
        activity.stickersLayout.addStickerWithStyle(sticker, StickerLayout.ScaleMode.Scale, StickerLayout.Position.RightBottom);

        // 记录选项卡
        PostDraft.getInstance().addItem(sticker);
        PostDraft.getInstance().setIndex(index);
    }

    @Override
    public void onInputText(String text) {

    }

    @Override
    public void onDismiss() {
        // The panel is hidden only if it is showing, and controls are cleared only if some sticker
        // is selected.
        if (activity.stickerPagerContainer.isShown()) {
            activity.hideStickerPanel();
        }
        if (activity.stickersLayout.hasSelection()) {
            activity.stickersLayout.hideAllControls();
        }
    }
}
