package com.cynotro.pingo.cache;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.MessageListApi.MessageList;
import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.cache.dao.ChatTable;
import com.cynotro.pingo.cache.dao.chat.SimpleCache;
import com.cynotro.pingo.cache.flags.ChatPrefs;
import com.cynotro.pingo.model.CacheEntry;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.UserInfo;

import java.util.List;

/**
 * Single shared store for chat messages; one optional listener is told about every message that is
 * saved.
 */
public class ChatMessageManager {

    public interface MessageListener {
        public void onMessage(TopicInfo pTopic);
    }

    private static final ChatMessageManager instance = new ChatMessageManager();

    private MessageListener listener;

    private ChatMessageManager() {

    }

    public static ChatMessageManager getInstance() {
        return instance;
    }

    /**
     * Pushed and synced copies of the same message can both arrive. The cache check makes the
     * second one a no-op: the count is not bumped again and the listener is not called again.
     */
    public void saveMessage(TopicInfo pTopic) {
        if (pTopic == null) return;

        if (SimpleCache.isCached(pTopic.topicId)) return;

        pTopic.topicType = 1;
        // replyUserId is set to the current account's uid. The unread count below is keyed by
        // the sender's uid.
        pTopic.replyUserId = AccountManager.getInstance().getCurrentUser().uid;

        SimpleCache.put(pTopic);

        ChatPrefs.incrementMessageCount(pTopic.userInfo.uid, true);

        // 回调
        if (listener != null) {
            listener.onMessage(pTopic);
        }
    }

    /**
     * Each entry must be a CacheEntry wrapping a TopicInfo, or the cast throws. Entries with a
     * null value are skipped by saveMessage.
     */
    public void saveSyncedMessages(BaseResponse<MessageList> response) {
        if (response == null) return;

        List<Object> messages = response.data.messages;
        if (messages == null || messages.isEmpty()) return;

        int count = messages.size();
        for (int i = 0; i < count; i++) {
            TopicInfo messageInfo = (TopicInfo) ((CacheEntry)messages.get(i)).value;
            saveMessage(messageInfo);
        }
    }

    /**
     * Only one listener is kept; a new call replaces it, and null stops callbacks.
     */
    public void setListener(MessageListener pListener) {
        listener = pListener;
    }

    /**
     * Builds a local tip. userInfo is the current account and replyUserId is the other user. It
     * goes straight to ChatTable, not through SimpleCache or the unread count.
     */
    public TopicInfo createTipMessage(UserInfo pUserInfo, boolean pFromMe) {
        TopicInfo messageInfo = new TopicInfo();
        // 本地提示消息类型
        messageInfo.type = TopicInfo.TYPE_LOCAL_TIP;
        if (pFromMe) {
            messageInfo.content = ResourceUtils.getString(R.string.chat_index_add_friend_tips);
        } else {
            messageInfo.content = ResourceUtils.getString(R.string.chat_index_be_add_friend_tips);
        }
        messageInfo.recvTime = System.currentTimeMillis();
        messageInfo.replyUserId = pUserInfo.uid;
        messageInfo.sendStatus = TopicInfo.SEND_SUCCESS;
        messageInfo.userInfo = AccountManager.getInstance().getCurrentUser();
        messageInfo.topicType = 1;
        // The id depends only on the other user's uid, so every tip for that user gets the
        // same topicId.
        messageInfo.topicId = "local_tip_" + pUserInfo.uid;
        messageInfo.pubTime = System.currentTimeMillis();

        ChatTable.getInstance().saveTopic(messageInfo);

        // 回调
        if (listener != null) {
            listener.onMessage(messageInfo);
        }

        return messageInfo;
    }

    public void saveUnreadMessage(TopicInfo message) {
        if (message == null) return;

        // hasRead is set to 1 before storing, whatever the incoming value was.
        message.hasRead = TopicInfo.HAS_READ_YES;

        ChatTable.getInstance().saveTopic(message);

        // 回调
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    public void deleteMessages(UserInfo userInfo) {
        if (userInfo == null) return;

        ChatTable.getInstance().deleteTopicsByUser(userInfo.uid);
    }

    public void clearAll() {
        ChatTable.getInstance().deleteAll();
    }
}
