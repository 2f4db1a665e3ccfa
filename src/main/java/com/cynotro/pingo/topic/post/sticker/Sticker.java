/*
 * Data model for one sticker from a category response, with a tag type, an optional link and a
 * bitmap it may hold itself. A bitmap is looked up first in the sticker's own field and then in
 * the shared image loader's memory or disk cache. Replacing the held bitmap recycles the previous
 * one.
 */
package com.cynotro.pingo.topic.post.sticker;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cynotro.common.image.ImageLoader;

public class Sticker {

    public int isSubject;
    public String stickerId;
    public String subjectId;
    public String imageUrl;
    public String subjectTitle;
    public int tagType;
    public int isFullScreen;
    public StickerLink link = new StickerLink();

    /**
     * Values of tagType. The adapter checks TYPE_NEW and TYPE_ACTIVITY, and anything else shows no
     * tag.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_NEW = 1;
    public static final int TYPE_ACTIVITY = 2;

    public Sticker() {

    }
    
    public Sticker(String stickerId, String imageUrl, int tagType) {
        this.stickerId = stickerId;
        this.imageUrl = imageUrl;
        this.tagType = tagType;
    }

    /**
     * Same value as TYPE_NEW; StickerCache compares against this one when recording new stickers.
     */
    public static final int TAG_NEW = 1;

    // cache imageBitmap
    private Bitmap cachedBitmap;

    /**
     * True if the loader holds imageUrl in either its memory or its disk cache; it does not start
     * a download.
     */
    public boolean isImageCached() {
        return ImageLoader.getInstance().isMemoryCached(imageUrl) || ImageLoader.getInstance().isDiskCached(imageUrl);
    }

    /**
     * Returns null when the held bitmap is missing or recycled and the loader has nothing cached
     * for imageUrl.
     */
    public Bitmap getBitmap() {
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            return cachedBitmap;
        } else {
            // fall back to the image loader's cache
            if (isImageCached()) {
                return ImageLoader.getInstance().getBitmap(imageUrl);
            }
        }
        return null;
    }

    /**
     * Setting the same bitmap again keeps it unrecycled. Setting null recycles and drops the
     * current one.
     */
    public void setBitmap(Bitmap newBitmap) {
        if (cachedBitmap != newBitmap && cachedBitmap != null && !cachedBitmap.isRecycled()) {
            // cachedBitmap is not recycled, recycle it
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        cachedBitmap = newBitmap;
    }
    
    /**
     * Only new or activity stickers whose title, content and url are all non-empty count as
     * linked. link must be non-null.
     */
    public boolean hasLink(){
        return (tagType == TYPE_ACTIVITY || tagType == TYPE_NEW)
                && !TextUtils.isEmpty(link.title) 
                && !TextUtils.isEmpty(link.content)
                && !TextUtils.isEmpty(link.url);
    }

    public static class StickerLink {
        public int remainDays;
        public String title;
        public String content;
        public String url;
    }
}
