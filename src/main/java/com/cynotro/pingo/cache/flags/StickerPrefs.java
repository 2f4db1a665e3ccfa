/*
 * Persists sticker data in a private preference file: a content string, a comma-separated category
 * list and a comma-separated list of new sticker file names. setContent and getContent are
 * serialized through a shared lock object, while the list methods do not take it. addCategory and
 * addNewSticker read the current list and return without writing if the item is already present;
 * otherwise they append it after a comma. setCategory replaces the whole category list.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class StickerPrefs {
    private static final String preferenceName = "StickerCachePrefernce";
    /**
     * Monitor shared by setContent and getContent, so within this process a read does not run
     * while a write holds it.
     */
    private static final String lock = StickerPrefs.class.getSimpleName();

    public static void setContent(Context context, String content) {
        synchronized (lock) {
            SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                    Context.MODE_PRIVATE).edit();
            editor.putString("content", content);
            editor.commit();
        }
    }

    public static String getContent(Context context) {
        synchronized (lock) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    preferenceName, Context.MODE_PRIVATE);
            // Returns null when no content has been stored.
            return sharedPreferences.getString("content", null);
        }
    }

    public static void addCategory(Context context, String category) {
        // The editor is opened before the duplicate check; returning early discards it without
        // committing.
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE).edit();
        final String cacheCategory = getCategory(context);
        // A null or empty list is treated as absent, so the first category is stored without a
        // leading comma.
        if (!TextUtils.isEmpty(cacheCategory)) {
            // Example: a stored a,b plus c becomes a,b,c, while adding b again returns and leaves
            // a,b unchanged; matching is exact and case-sensitive.
            for (String item : cacheCategory.split(",")) {
                if (item.equals(category)) {
                    return;
                }
            }
            editor.putString("category", cacheCategory + "," + category);
        } else {
            editor.putString("category", category);
        }
        editor.commit();
    }

    /**
     * Overwrites the whole list without the duplicate check that addCategory performs.
     */
    public static void setCategory(Context context, String category) {
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE).edit();
        editor.putString("category", category);
        editor.commit();
    }

    public static String getCategory(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                preferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("category", null);
    }

    public static void addNewSticker(Context context, String stickFileName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE).edit();
        // Follows the same read, check and append sequence as addCategory, applied to the
        // newSticker list.
        final String newStickers = getNewSticker(context);
        if (!TextUtils.isEmpty(newStickers)) {
            for (String item : newStickers.split(",")) {
                if (item.equals(stickFileName)) {
                    return;
                }
            }
            editor.putString("newSticker", newStickers + "," + stickFileName);
        } else {
            editor.putString("newSticker", stickFileName);
        }
        editor.commit();
    }

    public static String getNewSticker(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                preferenceName, Context.MODE_PRIVATE);
        // Returns null until the first sticker is added.
        return sharedPreferences.getString("newSticker", null);
    }
}
