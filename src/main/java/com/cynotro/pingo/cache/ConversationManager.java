package com.cynotro.pingo.cache;

import android.text.TextUtils;

import com.cynotro.pingo.api.MessageListApi;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.cache.dao.ChatIndexCache;
import com.cynotro.pingo.cache.dao.chat.CacheLookup;
import com.cynotro.pingo.cache.dao.chat.FriendCache;
import com.cynotro.pingo.cache.dao.chat.TipMessageStorage;
import com.cynotro.pingo.cache.flags.MessageCenterCache;
import com.cynotro.pingo.model.CacheEntry;
import com.cynotro.pingo.model.ChatSession;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.model.UserProfile;
import com.cynotro.pingo.notify2.NotifyManager;
import com.cynotro.pingo.notify2.UnreadChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton that keeps one ChatSession per user in ChatIndexCache, keyed by userInfo.uid, and
 * notifies the registered listeners after each change.
 */
public class ConversationManager {

    private static final ConversationManager instance = new ConversationManager();
    /**
     * addListener keeps this list free of duplicates.
     */
    private ArrayList<ConversationListener> listeners = new ArrayList<ConversationListener>();
    /**
     * Chat currently on screen. New messages for this id do not add unread or raise a
     * notification.
     */
    private String activeChatId;

    private ConversationManager() {
    }

    public static ConversationManager getInstance() {
        return instance;
    }

    /**
     * One incoming topic counts as one unread. Filtered topics are skipped.
     */
    public void notifyNewMessage(TopicInfo topic) {
        if ((topic != null) && !TipMessageStorage.shouldFilter(topic.topicId)) {
            saveConversation(topic.userInfo, topic, 1);        // 产生了一个未读
        }
    }

    /**
     * Groups a synced batch by sender, keeping the newest topic and counting every topic as
     * unread. Example: three topics from one sender with recvTime 5, 9 and 7 lead to the topic at
     * 9 being saved with an unread delta of 3.
     */
    public void updateUnreadFromList(BaseRequest.BaseResponse<MessageListApi.MessageList> response) {
        if (response != null) {
            List<Object> rawList = response.data.messages;
            if (rawList != null && !rawList.isEmpty()) {
                Map<String, TopicInfo> topicMap = new HashMap<String, TopicInfo>();
                Map<String, Integer> unreadMap = new HashMap<String, Integer>();

                int length = rawList.size();
                for (int i = 0; i < length; ++i) {
                    // Every entry value is cast to TopicInfo, so the batch must hold only topics.
                    TopicInfo topic = (TopicInfo) ((CacheEntry) rawList.get(i)).value;

                    if (TipMessageStorage.shouldFilter(topic.topicId)) {
                        continue;
                    }

                    // Keyed by userInfo.uid, the same key that saveConversation and
                    // ChatIndexCache use.
                    String userId = topic.userInfo.uid;

                    TopicInfo lastTopic = topicMap.get(userId);
                    if (lastTopic == null) {
                        // 记录最新的topic和未读数
                        topicMap.put(userId, topic);
                        unreadMap.put(userId, 1);
                    } else {
                        // 更新最新的topic
                        if (topic.recvTime > lastTopic.recvTime)
                            topicMap.put(userId, topic);

                        // 更新未读数
                        int unreadCount = unreadMap.get(userId) + 1;
                        unreadMap.put(userId, unreadCount);
                    }
                }

                Set<String> userIds = topicMap.keySet();
                // One save per sender, with the total count from that sender.
                for (String userId : userIds) {
                    TopicInfo lastTopic = topicMap.get(userId);
                    int unreadCount = unreadMap.get(userId);
                    saveConversation(lastTopic.userInfo, lastTopic, unreadCount);       // 更新为最新的值
                }
            }
        }
    }

    /**
     * The single write path for sessions. Null arguments or a negative delta change nothing, and
     * topics of type 3 are never stored.
     */
    private void saveConversation(UserInfo userInfo, TopicInfo topic, int unreadDelta) {
        if ((topic == null) || (userInfo == null) || (unreadDelta < 0)) {
            return;
        }

        // 类型为3的topic不入库
        if (topic.type == TopicInfo.TYPE_VIDEO) {
            return;
        }

        String userId = userInfo.uid;
        ChatSession conversation = CacheLookup.getUser(userId);
        if (conversation != null) {
            // Existing sessions add to their unread count. New sessions start at the delta.
            conversation.unreadCount += unreadDelta;
        } else {
            conversation = new ChatSession();
            conversation.unreadCount = unreadDelta;
        }

        // Any new unread sets status 2. Otherwise sendStatus maps 2 to 1, 0 to 2, 3 to 3 and 1 to
        // 0, and any other value leaves the status as it was.
        if (unreadDelta > 0) {
            conversation.status = 2;
        } else {
            if (topic.sendStatus == TopicInfo.SEND_SENDING) {
                conversation.status = 1;
            } else if (topic.sendStatus == TopicInfo.SEND_SUCCESS) {
                conversation.status = 2;
            } else if (topic.sendStatus == TopicInfo.SEND_SAVED) {
                conversation.status = 3;
            } else if (topic.sendStatus == TopicInfo.SEND_FAIL) {
                conversation.status = 0;
            }
        }

        // The session time comes from the topic, so sessions sort by their last topic.
        conversation.time = topic.recvTime;
        conversation.userId = userId;
        conversation.lastTopic = topic;
        conversation.user = userInfo;

        // The remark is taken from the topic's location only when the topic's sender is the
        // session user. topic.userInfo must be non-null here.
        if (topic.userInfo.uid.equals(userInfo.uid)) {
            conversation.remark = topic.location;
        }

        boolean isContact = FriendCache.isFriend(userId);
        if (isContact) {
            conversation.friendFlag = 1;
        } else {
            conversation.friendFlag = 0;
        }

        // 正在当前聊天界面时，新的未读消息不显示
        if (!TextUtils.isEmpty(activeChatId) && activeChatId.equals(conversation.userId)) {
            // For the open chat, the stored unread is reset and the delta is zeroed, so no
            // notification fires below.
            conversation.unreadCount = 0;
            unreadDelta = 0;
        }

        // Saved before the friend update and the notifications, so listeners read the stored
        // state.
        ChatIndexCache.getInstance().save(conversation);

        if (isContact) {
            FriendCache.updateFriend(topic.userInfo);
        }

        // A notification is raised only for new unread, as a friend or stranger type depending on
        // the friend cache.
        if (unreadDelta > 0) {
            if (isContact) {
                NotifyManager.getInstance().updateState(NotifyManager.NotifyListener.NotifyType.TYPE_MSG_FRIEND, NotifyManager.NotifyState.NEW);
            } else {
                NotifyManager.getInstance().updateState(NotifyManager.NotifyListener.NotifyType.TYPE_MSG_STRANGER, NotifyManager.NotifyState.NEW);
            }
        }

        for (ConversationListener l : listeners) {
            l.onConversationChanged(isContact, conversation);
        }
    }

    /**
     * Changes only a session that already exists. Listeners get onRemarkChanged, not
     * onConversationChanged.
     */
    public void updateUnreadState(UserInfo userInfo, boolean isContact) {
        if (userInfo == null) {
            return;
        }

        ChatSession conversation = ChatIndexCache.getInstance().getChatIndex(userInfo.uid);
        if (conversation != null) {
            if (isContact) {
                conversation.friendFlag = 1;
            } else {
                conversation.friendFlag = 0;
            }

            conversation.user = userInfo;

            ChatIndexCache.getInstance().save(conversation);

            for (ConversationListener l : listeners) {
                l.onRemarkChanged(userInfo);
            }
        }
    }

    public void updateRemark(UserProfile profile) {
        // Needs a non-empty location and a user, otherwise nothing changes.
        if ((profile == null) || TextUtils.isEmpty(profile.location) || (profile.user == null)) {
            return;
        }

        ChatSession conversation = ChatIndexCache.getInstance().getChatIndex(profile.user.uid);
        if (conversation != null) {
            conversation.user = profile.user;
            conversation.remark = profile.location;
            ChatIndexCache.getInstance().save(conversation);

            for (ConversationListener l : listeners) {
                l.onRemarkChanged(profile.user);
            }
        }
    }

    /**
     * Removes the index entry, tells listeners, then recounts all unread badges.
     */
    public void deleteConversation(UserInfo userInfo) {
        if (userInfo != null) {
            // 删除消息索引
            ChatIndexCache.getInstance().remove(userInfo.uid);

            for (ConversationListener l : listeners) {
                l.onConversationRemoved(userInfo);
            }

            UnreadChecker.refreshAll();
        }
    }

    /**
     * Three cases: a new topic, a replacement last topic, or neither. Every save here uses zero
     * unread.
     */
    public void updateLastMessage(UserInfo userInfo, TopicInfo topic, TopicInfo lastTopic) {
        if (userInfo == null) {
            return;
        }

        if (topic != null) {
            ChatSession conversation = CacheLookup.getUser(userInfo.uid);
            if ((conversation != null) && (conversation.lastTopic != null)) {
                String lastContent = conversation.lastTopic.content;
                // Skips the save only when the stored last topic has the same content and
                // sendStatus 3. topic.content must be non-null.
                if (!topic.content.equals(lastContent) || (conversation.lastTopic.sendStatus != TopicInfo.SEND_SAVED)) {
                    saveConversation(userInfo, topic, 0);
                }
            } else {
                saveConversation(userInfo, topic, 0);
            }
        } else if (lastTopic != null) {
            ChatSession conversation = CacheLookup.getUser(userInfo.uid);
            // Saving is skipped when the stored last topic already has this id.
            if ((conversation != null) && (conversation.lastTopic != null) && conversation.lastTopic.topicId.equals(lastTopic.topicId)) {
                // 已经是最新状态了，不需要更新了
            } else {
                saveConversation(userInfo, lastTopic, 0);
            }
        } else {
            // Both topics are null here, so the stored last topic is cleared without touching
            // unread, and listeners are told.
            String userId = userInfo.uid;
            ChatSession conversation = CacheLookup.getUser(userId);

            if ((conversation == null) || (conversation.lastTopic == null)) {
                return;
            }

            conversation.lastTopic = lastTopic;

            ChatIndexCache.getInstance().save(conversation);

            boolean isContact = FriendCache.isFriend(userId);

            for (ConversationListener l : listeners) {
                l.onConversationChanged(isContact, conversation);
            }

        }

    }

    /**
     * Re-saves with zero unread, so only status, time, remark and flags refresh.
     */
    public void refreshConversation(UserInfo userInfo, TopicInfo lastTopic) {
        if ((lastTopic != null) && (userInfo != null)) {
            saveConversation(userInfo, lastTopic, 0);
        }
    }

    /**
     * Badges are recounted after the index is emptied, so they drop to match.
     */
    public void clearAllConversations() {
        ChatIndexCache.getInstance().clear();
        UnreadChecker.refreshAll();
    }

    public void removeListener(ConversationListener l) {
        listeners.remove(l);
    }

    public interface ConversationListener {

        public void onConversationChanged(boolean isContact, ChatSession conversation);

        public void onConversationRemoved(UserInfo userInfo);

        public void onConversationHidden(UserInfo userInfo);

        public void onConversationRefreshed(UserInfo userInfo, TopicInfo topic);

        public void onRemarkChanged(UserInfo userInfo);
    }

    // 清空指定会话的未读信息
    public void hideConversation(UserInfo userInfo) {
        if (userInfo != null) {
            // Clears only the unread count. The session stays, unlike in deleteConversation.
            CacheLookup.clearUnreadCount(userInfo.uid);

            for (ConversationListener l : listeners) {
                l.onConversationHidden(userInfo);
            }

            UnreadChecker.refreshAll();
        }
    }

    public void markRead(UserInfo userInfo, TopicInfo topic) {
        if ((userInfo != null) && (topic != null)) {
            ChatSession conversation = CacheLookup.getUser(userInfo.uid);
            // Marks read only when the topic is the stored last topic. conversation.lastTopic must
            // be non-null.
            if ((conversation != null) && topic.topicId.equals(conversation.lastTopic.topicId)) {
                conversation.lastTopic.hasRead = TopicInfo.HAS_READ_YES;
                ChatIndexCache.getInstance().save(conversation);

                for (ConversationListener l : listeners) {
                    l.onConversationRefreshed(userInfo, topic);
                }
            }
        }
    }

    //
    // 发起新对话时，构建聊天会话
    //
    public void createConversation(UserInfo userInfo, boolean isFriend) {

        // The tip message becomes the last topic of the new session.
        TopicInfo tipMsg = ChatMessageManager.getInstance().createTipMessage(userInfo, isFriend);

        ChatSession conversation = buildConversation(userInfo, isFriend);
        conversation.lastTopic = tipMsg;
        ChatIndexCache.getInstance().save(conversation);

        if (!isFriend) {
            NotifyManager.getInstance().updateState(NotifyManager.NotifyListener.NotifyType.TYPE_MSG_FRIEND, NotifyManager.NotifyState.NEW);
        }

        for (ConversationListener listener : listeners) {
            listener.onConversationChanged(true, conversation);
        }
    }

    //
    // 后台同步应答
    //
    public void sendTopicReplyRequest() {
        // Asks for up to 200 type-1 messages starting from the sort value stored under
        // key_topic_reply. MessageDispatcher handles the reply.
        MessageListApi.MessageRequest request = new MessageListApi.MessageRequest();
        request.msgType = 1;
        request.baseSortValue = MessageCenterCache.getSortValue("key_topic_reply");
        request.maxCount = 200;

        MessageDispatcher.getInstance().sendSyncRequest(request);
    }

    public void addListener(ConversationListener l) {
        // A listener that is already registered is not added again.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * A null or empty id means no chat is active.
     */
    public void setActiveChatId(String activeChatId) {
        this.activeChatId = activeChatId;
    }

    //
    // 填充ChatSession的常量
    //
    private ChatSession buildConversation(UserInfo userInfo, boolean isFriend) {

        ChatSession conversation = new ChatSession();

        conversation.userId = userInfo.uid;
        // The time comes from the clock, because there is no topic yet.
        conversation.time = System.currentTimeMillis();
        conversation.status = 2;

        // Non-friends start with one unread for the tip message, and friends start with none.
        if (isFriend) {
            conversation.unreadCount = 0;
        } else {
            conversation.unreadCount = 1;
        }

        conversation.friendFlag = 1;
        conversation.user = userInfo;

        return conversation;
    }

}
