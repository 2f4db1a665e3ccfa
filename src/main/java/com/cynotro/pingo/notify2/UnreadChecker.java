/*
 * Derives NotifyManager's friend and stranger chat dots from ChatIndexCache. refreshAll scans each
 * session list for any unread count and calls updateState only when that result differs from the
 * stored state, so an unchanged state raises no notifications.
 */
package com.cynotro.pingo.notify2;

import com.cynotro.pingo.cache.dao.ChatIndexCache;
import com.cynotro.pingo.model.ChatSession;

import java.util.List;

/**
 * Sets the friend and stranger chat dots from the unread counts in the chat index.
 */
public class UnreadChecker {

    public static void refreshAll() {
        NotifyManager manager = NotifyManager.getInstance();
        // The true list feeds the friend flag and the false list the stranger flag; -1 and 0 are
        // passed as they stand.
        boolean friendUnread = hasUnread(ChatIndexCache.getInstance().getFriendIndexes(-1, 0, true));
        boolean strangerUnread = hasUnread(ChatIndexCache.getInstance().getFriendIndexes(-1, 0, false));
        // Example: friend sessions with unread 0 and 3 give true; if the stored dot is NONE, it is
        // set NEW, which starts its count at 1.
        if (friendUnread != (manager.getState(NotifyManager.NotifyListener.NotifyType.TYPE_MSG_FRIEND) == NotifyManager.NotifyState.NEW)) {
            manager.updateState(NotifyManager.NotifyListener.NotifyType.TYPE_MSG_FRIEND,
                    friendUnread ? NotifyManager.NotifyState.NEW : NotifyManager.NotifyState.NONE);
        }
        if (strangerUnread != (manager.getState(NotifyManager.NotifyListener.NotifyType.TYPE_MSG_STRANGER) == NotifyManager.NotifyState.NEW)) {
            manager.updateState(NotifyManager.NotifyListener.NotifyType.TYPE_MSG_STRANGER,
                    strangerUnread ? NotifyManager.NotifyState.NEW : NotifyManager.NotifyState.NONE);
        }
    }

    private static boolean hasUnread(List<ChatSession> sessions) {
        if (sessions != null) {
            for (ChatSession session : sessions) {
                // Stops at the first unread session; a null or all-read list gives false.
                if (session.unreadCount > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
