package com.cynotro.pingo.cache.dao.chat;

import com.cynotro.pingo.model.TopicInfo;

/**
 * Local tip messages (ids "local_tip_<user>") stay out of the conversation index.
 */
public class TipMessageStorage {

    public static boolean shouldFilter(String topicId) {
        return topicId != null && topicId.startsWith(TopicInfo.LOCAL_TIP_PREFIX);
    }
}
