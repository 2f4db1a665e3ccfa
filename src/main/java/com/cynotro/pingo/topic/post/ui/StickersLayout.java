/*
 * Container with one StickerLayout per placed sticker, each filling this view and stacked in the
 * order added. Adding a sticker hides every other sticker's controls, creates a child with the
 * shared edit area and listeners, then shows it centered or full screen. selectAt searches from
 * the topmost child down and brings the first hit to the front. setEditArea needs nonzero sizes
 * before any add, because each child copies them and throws on zero.
 */
package com.cynotro.pingo.topic.post.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cynotro.pingo.topic.post.sticker.Sticker;

public class StickersLayout extends FrameLayout {

    public interface OnStickerSelectedListener {
        void onStickerSelected(Sticker decal);
    }

    /**
     * Copied into each new child when it is created; changing it later does not resize existing
     * stickers.
     */
    private int editWidth;
    private int editHeight;
    OnStickerSelectedListener selectListener;

    public StickersLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initLayout();
    }

    public StickersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout();
    }

    public StickersLayout(Context context) {
        super(context);

        initLayout();
    }

    private void initLayout() {

    }

    public void setEditArea(int width, int height) {
        this.editWidth = width;
        this.editHeight = height;
    }


    //======================= 选中贴纸 ===================================
    public void setStickerSelectListener(OnStickerSelectedListener l) {
        selectListener = l;
    }

    // 是否有贴纸处于选中状态
    public boolean hasSelection() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child must be a StickerLayout, because both this loop and hideAllControls cast
            // without checking.
            StickerLayout decalLayout = (StickerLayout) getChildAt(i);
            if (decalLayout.isStickerSelected()) {
                return true;
            }
        }
        return false;
    }

    public void hideAllControls() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // 隐藏贴纸的 操作按钮
            StickerLayout decalLayout = (StickerLayout) getChildAt(i);
            decalLayout.hideControls();
        }
    }

    // 是否已添加贴纸
    public boolean hasChildren() {
        return getChildCount() != 0;
    }

    //====================== 添加贴纸 ========================
    public void addSticker(Sticker sticker) {

        // A null sticker is ignored; otherwise existing controls are hidden first, so a new
        // non-full-screen sticker ends up the only one selected.
        if (sticker != null) {
            hideAllControls();

            // 1，创建布局
            StickerLayout decalLayout = createStickerLayout(sticker);

            boolean isDiy = sticker.isFullScreen == 1;
            // 2，放置贴纸
            if (isDiy) {
                decalLayout.showSticker(sticker, StickerLayout.ScaleMode.None, StickerLayout.Position.FullScreen);
            } else {
                decalLayout.showSticker(sticker, StickerLayout.ScaleMode.None, StickerLayout.Position.Center);
            }
        }
    }

    public void addStickerWithStyle(Sticker sticker, StickerLayout.ScaleMode scaleMode, StickerLayout.Position position) {

        if (sticker != null) {
            hideAllControls();

            StickerLayout decalLayout = createStickerLayout(sticker);

            boolean isDiy = sticker.isFullScreen == 1;
            // The requested position and animation apply, but an isFullScreen 1 sticker is always
            // FullScreen.
            if (isDiy) {
                decalLayout.showSticker(sticker, scaleMode, StickerLayout.Position.FullScreen);
            } else {
                decalLayout.showSticker(sticker, scaleMode, position);
            }
        }
    }

    private StickerLayout createStickerLayout(Sticker sticker) {

        StickerLayout decalLayout = new StickerLayout(getContext());
        // The edit area is set before the caller runs showSticker; MATCH_PARENT lets margins
        // position the decal anywhere in the container.
        decalLayout.setEditArea(editWidth, editHeight);
        addView(decalLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // 贴纸删除
        decalLayout.setOnDeleteListener(new StickerRemoveListener(this,decalLayout,sticker));
        // 贴纸显示操作按钮
        decalLayout.setOnShowListener(new StickerChangeListener(this));
        // 贴纸拖拽
        decalLayout.setOnDragListener(new StickerPointListener(this));

        return decalLayout;
    }

    //==================================== 点位选中贴纸  ============================================
    // 遍历所有贴纸
    void selectAt(PointF touchPoint) {
        // Controls are hidden first, so a touch that hits nothing leaves no sticker selected.
        hideAllControls();

        int count = getChildCount();
        // 从最上层的贴纸开始查找
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof StickerLayout) {
                StickerLayout decalLayout = (StickerLayout) child;
                if (decalLayout.containsPoint(touchPoint)) {
                    this.bringChildToFront(decalLayout);

                    decalLayout.showControls();
                    return;
                }
            }
        }
    }

    public Bitmap getSnapshot() {
        // Hides all controls so the buttons and borders stay out of the captured bitmap.
        hideAllControls();
        this.setDrawingCacheEnabled(true);
        return getDrawingCache();
    }
}
