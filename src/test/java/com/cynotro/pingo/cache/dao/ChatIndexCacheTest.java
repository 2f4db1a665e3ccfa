/*
 * Saves a chat session through the ChatIndexCache singleton and reads it back by peer user id,
 * after saving a login for user 1001. It also checks that a session with friend flag 1 is counted
 * by getFriendIndexes when its boolean is true, and not when it is false.
 */
package com.cynotro.pingo.cache.dao;

import static org.junit.Assert.assertEquals;


import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.model.ChatSession;
import com.cynotro.pingo.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatIndexCacheTest {

    @Test
    public void sessionRoundTripsThroughTable() {
        UserInfo me = new UserInfo();
        me.userId = "1001";
        me.uid = "1001";
        // A login is saved before the cache is used.
        AccountManager.getInstance().saveLoginInfo(me, "sid", "token");

        UserInfo peer = new UserInfo();
        peer.userId = "2002";
        peer.uid = "2002";
        ChatSession session = new ChatSession();
        session.userId = "2002";
        session.user = peer;
        session.unreadCount = 3;
        session.friendFlag = 1;
        session.time = 5L;
        // The session, with 3 unread and friend flag 1, is stored under peer 2002.
        ChatIndexCache.getInstance().save(session);

        ChatSession back = ChatIndexCache.getInstance().getChatIndex("2002");
        assertEquals("2002", back.userId);
        assertEquals(3, back.unreadCount);
        // The one saved session counts in the list for true, and the list for false is empty.
        assertEquals(1, ChatIndexCache.getInstance().getFriendIndexes(0, 20, true).size());
        assertEquals(0, ChatIndexCache.getInstance().getFriendIndexes(0, 20, false).size());
    }
}
