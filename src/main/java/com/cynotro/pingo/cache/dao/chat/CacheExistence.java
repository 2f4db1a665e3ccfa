/*
 * Reports whether BottleTopicCache holds a topic with the given id; a null or empty id returns
 * false without a lookup.
 */
package com.cynotro.pingo.cache.dao.chat;

import android.text.TextUtils;

import com.cynotro.pingo.cache.dao.BottleTopicCache;
import com.cynotro.pingo.model.TopicInfo;

public class CacheExistence {
    public static boolean exists(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        TopicInfo topic = BottleTopicCache.getInstance().getTopic(id);
        return topic != null;
    }
}
