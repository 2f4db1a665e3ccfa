/*
 * Tracks whether a given uid has praised a given topic, under the key topic id, underscore and
 * uid, in a private preference file.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;

public class TopicPraiseCache {

    private static final String preferenceName = "TopicPraise";
    
    public static void setTopicPraise(Context context, String topicId, String uid, boolean praised) {
        final String key = topicId + "_" + uid;
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE).edit();
        // Setting false keeps an entry, while removeTopicPraise deletes it; isTopicPraised reads
        // false in both cases.
        editor.putBoolean(key, praised);
        editor.commit();
    }

    public static boolean isTopicPraised(Context context, String topicId, String uid) {
        final String key = topicId + "_" + uid;
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getBoolean(key,
                false);
    }
    
    public static void removeTopicPraise(Context context, String topicId, String uid) {
        final String key = topicId + "_" + uid;
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE).edit();
        // remove followed by commit deletes the entry from the file, so the key no longer appears
        // among the stored values.
        editor.remove(key);
        editor.commit();
    }

}
