/*
 * Requests comment syncs through MessageDispatcher and writes the synced comments to CommentTable.
 * onCommentReceived builds a type-6 MessageRequest that resumes from the sort value stored under
 * "key_comment". SyncResponseCallback later stores the new sort value and passes the response to
 * saveComments, which saves each comment and marks comment notifications as new. deleteComment
 * removes one local comment by id.
 */
package com.cynotro.pingo.cache;

import com.cynotro.pingo.api.MessageListApi.MessageList;
import com.cynotro.pingo.api.MessageListApi.MessageRequest;
import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.cache.dao.CommentTable;
import com.cynotro.pingo.cache.flags.MessageCenterCache;
import com.cynotro.pingo.model.ArticleInfo;
import com.cynotro.pingo.model.CacheEntry;
import com.cynotro.pingo.notify2.NotifyManager;
import com.cynotro.pingo.notify2.NotifyManager.NotifyListener.NotifyType;
import com.cynotro.pingo.notify2.NotifyManager.NotifyState;

import java.util.List;

public class CommentMessageHandler {

    private static final CommentMessageHandler instance = new CommentMessageHandler();

    private CommentMessageHandler() {

    }

    public static CommentMessageHandler getInstance() {
        return instance;
    }

    /**
     * The pushed comment itself is not used; any push just starts a sync.
     */
    public void onCommentReceived(ArticleInfo comment) {
        requestCommentSync();
    }

    public void requestCommentSync() {
        MessageRequest request = new MessageRequest();
        request.msgType = 6;

        request.baseSortValue = MessageCenterCache.getSortValue("key_comment");

        // A stored sort value of 0 takes the period-limited branch: 3 * 24 * 3600 * 1000 =
        // 259200000, three days in milliseconds, which still fits in an int.
        if (request.baseSortValue == 0) {
            request.maxCount = 600;
            request.maxPeriod = 3 * 24 * 3600 * 1000;
        } else {
            request.maxCount = 600;
            request.maxPeriod = 0;
        }

        MessageDispatcher.getInstance().sendSyncRequest(request);
    }

    public void saveComments(BaseResponse<MessageList> response) {
        if (response == null) return;

        List<Object> messages = response.data.messages;
        if (messages == null || messages.isEmpty()) return;

        int count = messages.size();
        for (int i = 0; i < count; i++) {
            // Each entry must be a CacheEntry wrapping an ArticleInfo, or the casts throw
            // ClassCastException.
            ArticleInfo comment = (ArticleInfo) ((CacheEntry)messages.get(i)).value;

            CommentTable.getInstance().saveComment(comment);
            NotifyManager.getInstance().updateState(NotifyType.TYPE_MSG_COMMENT, NotifyState.NEW);
        }
    }

    public void deleteComment(ArticleInfo comment) {
        if (comment == null) return;

        CommentTable.getInstance().deleteComment(comment.id);
    }
}
