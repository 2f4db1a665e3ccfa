/*
 * Routes pushed MessageDetail objects to the chat, contact and message-center handlers and runs
 * the list syncs those handlers request. sendSyncRequest allows one sync in flight per message
 * type, tracked in pendingSyncTypes, and hands each request to MessageListApi with a
 * SyncResponseCallback. That callback clears the flag, calls onSyncResponse to report the read
 * range, then passes the data to the matching handler.
 */
package com.cynotro.pingo.cache;

import android.util.SparseBooleanArray;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.api.MessageListApi;
import com.cynotro.pingo.api.MessageListApi.MessageList;
import com.cynotro.pingo.api.ReadMessageApi;
import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.backstage.log.NotificationIds;
import com.cynotro.pingo.cache.dao.BanUserCache;
import com.cynotro.pingo.model.MessageDetail;
import com.cynotro.pingo.notify2.NotifyManager;
import com.cynotro.pingo.notify2.NotifyManager.NotifyListener.NotifyType;
import com.cynotro.pingo.notify2.NotifyManager.NotifyState;

public class MessageDispatcher {

    private static final MessageDispatcher instance = new MessageDispatcher();

    /**
     * Keyed by msgType and true while a sync of that type is in flight. It is package-private so
     * SyncResponseCallback can reset it.
     */
    SparseBooleanArray pendingSyncTypes = new SparseBooleanArray();

    private MessageDispatcher() {

    }

    public static MessageDispatcher getInstance() {
        return instance;
    }

    public void dispatchMessage(MessageDetail message) {

        EventReporter.reportMqttMessage(
                "message_receive_from_service",
                NotificationIds.notificationIdOf(message)
        );

        if (message == null) return;

        // Types not listed here, such as 2 or 4, are ignored.
        switch (message.msgType) {
            case 0:
                ContactManager.getInstance().reportFavoriteEvent(message.topic);
                break;
            case 1:
                // Chat messages from banned users are dropped entirely, with no conversation
                // update, no local save and no statistics.
                if (! BanUserCache.getInstance().isBanned(message.topic.userInfo.uid)) {
                    // 聊天
                    ConversationManager.getInstance().notifyNewMessage(message.topic);

                    // 保存到本地
                    ChatMessageManager.getInstance().saveMessage(message.topic);

                    // 统计
                    EventReporter.onEventChatReceive(message.topic);
                }
                break;
            case 5:
                // 粉丝
                FansMessageHandler.getInstance().refreshFans();
                break;
            // 点赞
            case 3:
                PraiseMessageHandler.getInstance().refreshPraises();
                break;
            // 评论
            case 6:
                // Types 6 and 7 both use message.comment: 6 starts a comment sync and 7 deletes
                // the local comment.
                CommentMessageHandler.getInstance().onCommentReceived(message.comment);
                break;
            case 7:
                CommentMessageHandler.getInstance().deleteComment(message.comment);
                break;
            case 200:
                NotifyManager.getInstance().updateState(NotifyType.TYPE_MSG_SYSTEM_NOTIFY, NotifyState.NEW);
                break;
        }
    }

    public void sendSyncRequest(MessageListApi.MessageRequest pRequest) {
        if (pRequest == null) {
            return;
        }

        // Example: two quick calls to requestPraiseSync both build type 3. The first sets the
        // flag, and the second returns here until the callback resets the flag on success or
        // failure.
        if (pendingSyncTypes.get(pRequest.msgType)) {
            // 之前的一个同步尚未结束
            return;
        }

        pendingSyncTypes.put(pRequest.msgType, true);

        MessageListApi api = new MessageListApi();
        api.sendRequest(pRequest, new SyncResponseCallback(this, pRequest));
    }

    /**
     * Called by SyncResponseCallback after it has cleared the pending flag. A missing or
     * non-zero-result response sends no read report.
     */
    final void onSyncResponse(int msgType, BaseResponse<MessageList> response) {

        if (response == null || response.resultCode != 0) {
            return;
        }

        // 上报已读的消息区间
        ReadMessageApi.ReadMessageRequest readRequest = new ReadMessageApi.ReadMessageRequest();
        readRequest.readStart = response.data.readStart;
        readRequest.readEnd = response.data.readEnd;
        readRequest.msgType = msgType;
        // The outcome of the read report is ignored, because NoopSyncCallback does nothing in
        // either case.
        new ReadMessageApi().sendRequest(readRequest, new NoopSyncCallback(this));
    }

}
