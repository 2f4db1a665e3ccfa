/*
 * Receives the result of one message-list sync and applies it. Each instance is created by
 * MessageDispatcher.sendSyncRequest for a single request, whose msgType selects the branch. On
 * success it clears the type's pending flag, lets the dispatcher report the read range, and stores
 * the new sort value and read range in MessageCenterCache under that type's key. It then passes
 * the response to the owning handler. On failure it only clears the flag.
 */
package com.cynotro.pingo.cache;

import com.cynotro.pingo.api.MessageListApi;
import com.cynotro.pingo.api.MessageListApi.MessageList;
import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.ApiErrors;
import com.cynotro.pingo.cache.flags.MessageCenterCache;

class SyncResponseCallback implements ResponseListener<MessageList> {

    final MessageDispatcher dispatcher;
    private final MessageListApi.MessageRequest request;

    SyncResponseCallback(
            MessageDispatcher dispatcher,
            MessageListApi.MessageRequest request) {

        this.dispatcher = dispatcher;
        this.request = request;
    }

    @Override
    public void onSuccess(
            int code,
            BaseResponse<MessageList> response) {

        // The flag is cleared first, so an error result still lets the next sync of this type go
        // out.
        dispatcher.pendingSyncTypes.put(request.msgType, false);

        if (response == null || response.resultCode != 0) {
            ApiErrors.handleError(response.resultCode, response.message);
            return;
        }

        dispatcher.onSyncResponse(request.msgType, response);

        // The keys match those the handlers read with getSortValue, so the stored sortValue
        // becomes the baseSortValue of the next request of that type. Types outside these cases
        // update nothing here.
        switch (request.msgType) {
            case 0:
                MessageCenterCache.setSortValue("key_topic_bottle", response.data.sortValue);
                MessageCenterCache.setReadStartValue("key_topic_bottle", response.data.readStart);
                MessageCenterCache.setReadEndValue("key_topic_bottle", response.data.readEnd);

                ContactManager.getInstance().onSyncResult(response);
                break;
            case 1:
                MessageCenterCache.setSortValue("key_topic_reply", response.data.sortValue);
                MessageCenterCache.setReadStartValue("key_topic_reply", response.data.readStart);
                MessageCenterCache.setReadEndValue("key_topic_reply", response.data.readEnd);

                // 聊天
                ConversationManager.getInstance().updateUnreadFromList(response);

                ChatMessageManager.getInstance().saveSyncedMessages(response);
                break;
            // Type 2 only stores its cursors; no handler is called.
            case 2:
                MessageCenterCache.setSortValue("key_notify", response.data.sortValue);
                MessageCenterCache.setReadStartValue("key_notify", response.data.readStart);
                MessageCenterCache.setReadEndValue("key_notify", response.data.readEnd);
                break;
            case 3:
                MessageCenterCache.setSortValue("key_praise", response.data.sortValue);
                MessageCenterCache.setReadStartValue("key_praise", response.data.readStart);
                MessageCenterCache.setReadEndValue("key_praise", response.data.readEnd);

                // Cursors are saved before the handler runs, so they advance even if saving the
                // entries throws.
                PraiseMessageHandler.getInstance().savePraises(response);
                break;
            case 5:
                MessageCenterCache.setSortValue("key_favo", response.data.sortValue);
                MessageCenterCache.setReadStartValue("key_favo", response.data.readStart);
                MessageCenterCache.setReadEndValue("key_favo", response.data.readEnd);

                FansMessageHandler.getInstance().saveFans(response);
                break;
            case 6:
                MessageCenterCache.setSortValue("key_comment", response.data.sortValue);
                MessageCenterCache.setReadStartValue("key_comment", response.data.readStart);
                MessageCenterCache.setReadEndValue("key_comment", response.data.readEnd);

                CommentMessageHandler.getInstance().saveComments(response);
                break;
        }
    }

    @Override
    public void onFailure(int code) {
        // Cursors stay untouched, so the next request of this type resends the same base sort
        // value.
        dispatcher.pendingSyncTypes.put(request.msgType, false);
    }
}
