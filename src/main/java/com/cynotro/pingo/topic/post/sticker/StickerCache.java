/*
 * Holds the current sticker groups in a static list and keeps two comma-separated records in
 * StickerPrefs. One record lists the ids of new-tagged stickers already seen; the other lists
 * category ids flagged for a new-sticker marker. setGroups replaces the list and records each
 * group's newly seen stickers. The equality helpers let callers skip reapplying unchanged data,
 * and containsRecord and removeFromRecord read and clear the category flags.
 */
package com.cynotro.pingo.topic.post.sticker;

import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.cache.flags.StickerPrefs;

import java.util.ArrayList;
import java.util.List;

public class StickerCache {

    private static final String tag = StickerCache.class.getSimpleName();

    private static ArrayList<StickerGroup> groups = new ArrayList<>();

    /**
     * The list is kept by reference, so later changes made by the caller show through getGroups.
     */
    public static void setGroups(ArrayList<StickerGroup> allGroups) {
        groups = allGroups;
        for (StickerGroup group : allGroups) {
            cacheGroup(group);
        }
    }
    
    public static ArrayList<StickerGroup> getGroups(){
        return groups;
    }

    /**
     * Compares two non-null sticker lists position by position on stickerId, imageUrl and tagType
     * only. Links and titles are ignored, and the same stickers in another order count as
     * different.
     */
    public static boolean stickersEqual(ArrayList<Sticker> list1, ArrayList<Sticker> list2) {
        if (list1.size()==0 && list2.size() ==0){
            return true;
        }
        if (list1.size() != list2.size())
            return false;
        int size = list1.size();
        for (int i = 0; i < size; i++) {
            Sticker one = list1.get(i);
            Sticker other = list2.get(i);
            if (!one.stickerId.equals(other.stickerId))
                return false;
            if (!one.imageUrl.equals(other.imageUrl))
                return false;
            if (one.tagType != other.tagType)
                return false;
        }
        return true;
    }

    /**
     * Null-tolerant and order-sensitive. Two nulls are equal and one null is not. Groups at the
     * same index must match by StickerGroup.equals.
     */
    public static boolean groupsEqual(ArrayList<StickerGroup> list1, ArrayList<StickerGroup> list2) {
        if (list1 == null && list2 == null)
            return true;
        if (list1 == null || list2 == null)
            return false;

        int size1 = list1.size();
        int size2 = list2.size();
        if (size1 == 0 && size2 == 0)
            return true;
        if (size1 != size2)
            return false;
        for (int i = 0; i < size1; i++) {
            StickerGroup group1 = list1.get(i);
            StickerGroup group2 = list2.get(i);
            if (!group1.equals(group2))
                return false;
        }
        return true;
    }

    /**
     * Flags the group's categoryId only when at least one TAG_NEW sticker id was newly recorded. A
     * group whose new stickers were all recorded before stays unflagged.
     */
    public static void cacheGroup(StickerGroup group) {
        // write sticker record
        boolean local = false;
        // A group without a sticker list records nothing and is never flagged.
        List<Sticker> stickers = group.stickers;
        if (stickers != null) {
            for (Sticker sticker : stickers) {
                if (sticker.tagType == Sticker.TAG_NEW && isNotInRecord(sticker.stickerId)) {
                    local = true;
                    StickerPrefs.addNewSticker(AppContext.getContext(), sticker.stickerId);
                }
            }
        }
        if (local) {
            StickerPrefs.addCategory(AppContext.getContext(), group.categoryId);
        }
    }

    /**
     * True when the stored new-sticker list is empty or has no exact match. Ids are matched as
     * whole entries, so "12" does not match "123".
     */
    private static boolean isNotInRecord(String stickerId) {
        String oldStickers = StickerPrefs.getNewSticker(AppContext.getContext());
        if (!TextUtils.isEmpty(oldStickers)) {
            String[] idArray = oldStickers.split(",");
            for (String item : idArray) {
                if (item.equals(stickerId)) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }
    
    /**
     * Rewrites the category record without any entry equal to id, keeping the others in order. For
     * "a,b,c" and id "b" it stores "a,c", and every duplicate of id is dropped. An empty record is
     * left untouched.
     */
    public static void removeFromRecord(String id){
        String oldCategory = StickerPrefs.getCategory(AppContext.getContext());
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(oldCategory)) {
            String[] idArray = oldCategory.split(",");
            for (int i = 0; i < idArray.length; i++) {
                String item = idArray[i];
                if (item.equals(id))
                    continue;
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(item);
            }
            StickerPrefs.setCategory(AppContext.getContext(), sb.toString());
        }
    }

    /**
     * Exact whole-entry match against the comma-separated category record; an empty or missing
     * record yields false.
     */
    public static boolean containsRecord(String id) {
        String oldCategory = StickerPrefs.getCategory(AppContext.getContext());
        if (!TextUtils.isEmpty(oldCategory)) {
            String[] idArray = oldCategory.split(",");
            for (String action : idArray) {
                if (action.equals(id)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
}
