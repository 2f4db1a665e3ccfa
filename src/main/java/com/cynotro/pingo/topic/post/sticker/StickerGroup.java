/*
 * Data model for a sticker category with its icon URL, its stickers and a UI selection flag.
 * Equality compares categoryId, imageUrl and the stickers through StickerCache.stickersEqual,
 * ignoring title and selected. isCached checks the shared image loader's memory and disk caches
 * for the icon.
 */
package com.cynotro.pingo.topic.post.sticker;

import com.cynotro.common.image.ImageLoader;

import java.util.ArrayList;

public class StickerGroup {

    public String categoryId;
    public String title;
    public String imageUrl;
    
    public boolean selected;
    public ArrayList<Sticker> stickers;

    @Override
    public boolean equals(Object o) {
        if (this == null && o == null)
            return true;
        if (this == null || o == null)
            return false;
        if (!(o instanceof StickerGroup))
            return false;

        StickerGroup anotherGroup = (StickerGroup) o;
        // categoryId, imageUrl and both sticker lists must be non-null for this comparison.
        if (!categoryId.equals(anotherGroup.categoryId))
            return false;
        if (!imageUrl.equals(anotherGroup.imageUrl))
            return false;
        if (!StickerCache.stickersEqual(stickers, anotherGroup.stickers))
            return false;

        return true;
    }
    
    public boolean isCached(){
        return ImageLoader.getInstance().isMemoryCached(imageUrl) || ImageLoader.getInstance().isDiskCached(imageUrl);
    }
}
