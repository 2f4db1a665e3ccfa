/*
 * Holds the post being composed as a single shared instance, so that editing screens and
 * TopicPoster read the same state. That state is the media kind, where an image came from, the
 * bitmap and its path, the stickers placed, the chosen filter, the subject config, the location
 * and an index. TopicPoster.onPosted reads hasContent and getImageSource to decide on a gallery
 * save, so the draft must not be reset before that check. reset clears most fields but leaves the
 * filter target and config in place.
 */
package com.cynotro.pingo.topic.post.publish;

import android.graphics.Bitmap;

import com.cynotro.pingo.model.SubjectDetail;
import com.cynotro.pingo.topic.post.filter.FilterItem;
import com.cynotro.pingo.topic.post.sticker.Sticker;

import java.util.ArrayList;

public class PostDraft {

    public enum MediaType {
        NONE,
        IMAGE,
        VIDEO
    }

    public enum ImageSource {
        NONE,
        CAMERA,
        ALBUM
    }

    private static PostDraft instance = null;
    private int index;

    private static String TAG = PostDraft.class.getSimpleName();

    private MediaType mediaType = MediaType.NONE;
    private ImageSource imageSource = ImageSource.NONE;
    private Bitmap bitmap = null;
    private String path = null;
    private ArrayList<Sticker> items = new ArrayList<Sticker>();
    private FilterItem target = null;
    private SubjectDetail config = null;
    private String location = null;

    private PostDraft() {
    }

    /**
     * Lazily creates the instance, using a null check inside a lock so that two threads arriving
     * together create only one draft.
     */
    public static PostDraft getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new PostDraft();
                }
            }
        }
        return instance;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public MediaType getMediaType() {
        return this.mediaType;
    }

    public void setImageSource(ImageSource source) {
        this.imageSource = source;
    }

    public ImageSource getImageSource() {
        return this.imageSource;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * A null sticker is ignored; duplicates are kept, because there is no identity check.
     */
    public void addItem(Sticker item) {
        if (item != null) {
            items.add(item);
        }
    }

    /**
     * Matches by stickerId, not object identity, and removes only the first match. The break stops
     * iteration right after the removal, which keeps the for-each loop from advancing over a list
     * it has just modified.
     */
    public void removeItem(Sticker item) {
        if (item != null) {
            for (Sticker stickerItem : items) {
                if (stickerItem.stickerId.equals(item.stickerId)) {
                    items.remove(stickerItem);
                    break;
                }
            }
        }
    }

    /**
     * Returns the live list, so changes made by callers alter the draft itself.
     */
    public ArrayList<Sticker> getItems() {
        return this.items;
    }

    public void clearItems() {
        items.clear();
    }

    public void setTarget(FilterItem item) {
        this.target = item;
    }

    public FilterItem getTarget() {
        return this.target;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setConfig(SubjectDetail config) {
        this.config = config;
    }

    public SubjectDetail getConfig() {
        return this.config;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * A draft counts as having content only if it has at least one sticker or a chosen filter;
     * media, path and location are not considered.
     */
    public boolean hasContent() {
        if (!items.isEmpty() || target != null) {
            return true;
        }

        return false;
    }

    /**
     * Recycles the bitmap before dropping it, so any other holder of that Bitmap must not draw it
     * afterwards. The filter target and config survive, so hasContent can still return true after
     * a reset.
     */
    public void reset() {
        this.mediaType = MediaType.NONE;
        this.imageSource = ImageSource.NONE;
        this.path = null;
        this.location = null;

        items.clear();

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        index = 0;
    }
}
