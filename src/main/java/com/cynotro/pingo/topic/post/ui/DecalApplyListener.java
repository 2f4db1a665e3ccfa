/*
 * When the sticker dialog is confirmed, this places the held sticker on the activity's sticker
 * container and records it in the shared post draft.
 */
package com.cynotro.pingo.topic.post.ui;

import com.cynotro.pingo.topic.post.publish.PostDraft;
import com.cynotro.pingo.topic.post.sticker.Sticker;

class DecalApplyListener implements StickerDialog.ConfirmListener {
    final PostTopicEditImageActivity activity;
    private final Sticker decal;

    DecalApplyListener(PostTopicEditImageActivity activity, Sticker decal) {
        this.activity = activity;
        this.decal = decal;
    }

    @Override
    public void onConfirm() {

        // 1，贴图
        activity.stickersLayout.addSticker(decal);

        // 2，记录选项
        PostDraft draft = PostDraft.getInstance();
        // The sticker is recorded only after it has been placed, centered or full screen and with
        // no animation.
        draft.addItem(this.decal);
    }
}
