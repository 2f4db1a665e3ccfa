package com.cynotro.pingo.cache.dao.chat;

import android.text.TextUtils;

import com.cynotro.pingo.cache.dao.ChatIndexCache;
import com.cynotro.pingo.model.ChatSession;

/**
 * Static helpers over ChatIndexCache, keyed by user id.
 */
public class CacheLookup {
    /**
     * Returns null for an empty id without touching the cache.
     */
    public static ChatSession getUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        return ChatIndexCache.getInstance().getChatIndex(userId);
    }

    public static boolean hasUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }

        return ChatIndexCache.getInstance().remove(userId);
    }

    /**
     * Saves only when an index exists, so an unknown user gets no new entry.
     */
    public static void clearUnreadCount(String userId) {
        ChatSession chatIndex = ChatIndexCache.getInstance().getChatIndex(userId);
        if (chatIndex != null) {
            chatIndex.unreadCount = 0;

            ChatIndexCache.getInstance().save(chatIndex);
        }
    }
}
