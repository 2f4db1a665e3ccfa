/*
 * Drag listener that, given the dragged sticker's point, asks the stickers container to select
 * whatever lies at that point.
 */
package com.cynotro.pingo.topic.post.ui;

import android.graphics.PointF;

class StickerPointListener implements StickerLayout.OnDragListener {
    final StickersLayout layout;

    StickerPointListener(StickersLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPointChanged(PointF center) {
        // 对当前点下面的贴图选择，决定贴图是否选中
        layout.selectAt(center);
    }
}
