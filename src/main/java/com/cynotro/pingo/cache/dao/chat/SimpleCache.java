/*
 * Checks whether ChatTable holds a topic under a key and saves non-null topics there; a null or
 * empty key counts as not cached.
 */
package com.cynotro.pingo.cache.dao.chat;

import android.text.TextUtils;

import com.cynotro.pingo.cache.dao.ChatTable;
import com.cynotro.pingo.model.TopicInfo;

public class SimpleCache {
	public static boolean isCached(String key) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		
		TopicInfo topic = ChatTable.getInstance().getTopic(key);
		return topic != null;
	}
	
	public static void put(TopicInfo topic) {
		if (topic != null) {
			ChatTable.getInstance().saveTopic(topic);
		}
	}
}
