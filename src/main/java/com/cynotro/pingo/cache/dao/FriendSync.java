/*
 * Rebuilds ChatIndexCache sessions for every friend from cached chat messages. refreshFriendTopics
 * loads all friends and the newest 3000 chat rows, and groups those rows by the other party in
 * each exchange. updateFriendEntries then writes one session per friend, carrying that friend's
 * newest message when there is one, and the same messages are passed back to ChatTable.saveTopic
 * one by one. Robot ids are dropped while grouping and again for sessions without a message, so
 * this sync does not write a session for a robot friend.
 */
package com.cynotro.pingo.cache.dao;

import android.text.TextUtils;

import com.cynotro.pingo.json.RobotUser;
import com.cynotro.pingo.model.ChatSession;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendSync {

    /**
     * loginId is compared with message authors and reply targets, so it must be the login user's
     * own id.
     */
    public static void refreshFriendTopics(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return ;
        }
    	//得到所有熟人
    	List<UserInfo> friends = FriendTable.getInstance().getFriends(0, -1);
    	if (friends != null && !friends.isEmpty()) {
            // getReplyTopics returns rows newest first, and appending in that order keeps each
            // grouped list newest first.
            List<TopicInfo> allTopics = ChatTable.getInstance().getReplyTopics(0, 3000);
            HashMap<String, List<TopicInfo>> topicsMap = new HashMap<String, List<TopicInfo>>();
            for (TopicInfo t : allTopics) {
                //得到远端用户id
                String RemoteId = t.userInfo.uid;
                // With login "A": a message by A replying to "B" groups under B, one by B replying
                // to A also groups under B, and one by B replying to "C" is skipped.
                if (loginId.equals(t.userInfo.uid)) {
                    RemoteId = t.replyUserId;
                } else if (!loginId.equals(t.replyUserId)) {
                    continue;
                }
                if (RobotUser.isRobotUser(RemoteId)) {
                    continue;
                }
                // Get-or-create; putting the list back after adding is redundant for an existing
                // key but harmless.
                List<TopicInfo> topics = topicsMap.get(RemoteId);
                if (topics == null) {
                    topics = new ArrayList<TopicInfo>();
                }
                topics.add(t);
                topicsMap.put(RemoteId, topics);
            }

            //处理熟人表中每个人的主题条目
            updateFriendEntries(friends, topicsMap);

            //持久化最近消息
            saveTopics(allTopics);
        }
    }

    private static void updateFriendEntries(List<UserInfo> allFriends, HashMap<String, List<TopicInfo>> topicsMap) {
        if (allFriends == null || allFriends.isEmpty()) {
            return ;
        }

        for (UserInfo friend : allFriends) {
            List<TopicInfo> topics = topicsMap.get(friend.uid);
            TopicInfo lastTopic = null;
            if (topics != null) {
                // Element 0 is the friend's newest message because each list kept the newest-first
                // order.
                lastTopic = topics.get(0);
            }

            if (lastTopic != null) {
                saveFriendWithTopic(friend, lastTopic);
            } else {
                saveFriendWithoutTopic(friend);
            }
        }
    }

    private static void saveFriendWithTopic(UserInfo friend, TopicInfo topic){
        ChatSession chatSession = new ChatSession();

        // The session time is the message's recvTime; a friend with no message is instead stamped
        // with the current time in saveFriendWithoutTopic.
        chatSession.time = topic.recvTime;
        chatSession.unreadCount = 0;
        chatSession.lastTopic = topic;
        chatSession.userId = friend.uid;
        chatSession.user = friend;
        chatSession.friendFlag = 1;

        ChatIndexCache.getInstance().save(chatSession);
    }

    private static void saveFriendWithoutTopic(UserInfo friend) {
        if (friend == null || RobotUser.isRobotUser(friend.uid)) {
            return ;
        }
        ChatSession session = new ChatSession();

        session.time = System.currentTimeMillis();
        session.unreadCount = 0;
        session.lastTopic = null;
        session.userId = friend.uid;
        session.user = friend;
        session.friendFlag = 1;

        ChatIndexCache.getInstance().save(session);
    }

    /**
     * Each topic goes through saveTopic, addressed by login user and topic id.
     */
    private static void saveTopics(List<TopicInfo> topics) {
        if (topics == null || topics.isEmpty()) {
            return ;
        }

        for (TopicInfo t : topics) {
            ChatTable.getInstance().saveTopic(t);
        }
    }

}
