/*
 * Requests new-follower syncs and records each synced follower in FavoNotifyTable. refreshFans
 * sends a type-5 MessageRequest through MessageDispatcher, resuming from the sort value stored
 * under "key_favo". SyncResponseCallback stores the returned sort value and passes the response to
 * saveFans. Each follower entry then goes through handleNewFan, which may raise the new-fans
 * notification state and post the UserFeedback on the default EventBus.
 */
package com.cynotro.pingo.cache;

import com.cynotro.pingo.api.MessageListApi.MessageList;
import com.cynotro.pingo.api.MessageListApi.MessageRequest;
import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.cache.dao.FavoNotifyTable;
import com.cynotro.pingo.cache.flags.MessageCenterCache;
import com.cynotro.pingo.model.CacheEntry;
import com.cynotro.pingo.model.UserFeedback;
import com.cynotro.pingo.notify2.NotifyManager;
import com.cynotro.pingo.notify2.NotifyManager.NotifyListener.NotifyType;
import com.cynotro.pingo.notify2.NotifyManager.NotifyState;

import java.util.List;
import de.greenrobot.event.EventBus;

public class FansMessageHandler {

    private static final FansMessageHandler instance = new FansMessageHandler();

    private FansMessageHandler() {

    }

    public static FansMessageHandler getInstance() {
        return instance;
    }

    public void refreshFans() {
        requestFansSync();
    }

    public void requestFansSync() {
        MessageRequest request = new MessageRequest();
        request.msgType = 5;

        request.baseSortValue = MessageCenterCache.getSortValue("key_favo");

        // A stored sort value of 0 bounds the request by 259200000 (3 * 24 * 3600 * 1000, three
        // days in milliseconds); otherwise maxPeriod is sent as 0 with the stored value as the
        // base.
        if (request.baseSortValue == 0) {
            request.maxCount = 600;
            request.maxPeriod = 3 * 24 * 3600 * 1000;
        } else {
            request.maxCount = 600;
            request.maxPeriod = 0;
        }

        MessageDispatcher.getInstance().sendSyncRequest(request);
    }

    public void saveFans(BaseResponse<MessageList> response) {
        if (response == null) return;

        List<Object> messages = response.data.messages;
        if (messages == null || messages.isEmpty()) return;

        for (Object message : messages) {
            handleNewFan((UserFeedback) ((CacheEntry)message).value);
        }
    }

    private void handleNewFan(UserFeedback pUserFeedback) {
        if (pUserFeedback == null) return;

        // This lookup must run before saveNotify, since the save could add the record and make
        // every follower look like a repeat.
        boolean hadNotify = FavoNotifyTable.getInstance().hasNotify(pUserFeedback.user.uid);

        FavoNotifyTable.getInstance().saveNotify(pUserFeedback);

        if (hadNotify && NotifyManager.getInstance().getState(NotifyType.TYPE_MSG_NEW_FANS) != NotifyState.NONE) {
            // 已有该记录且提醒状态不为 NONE 时不再重复提醒
            return;
        }

        NotifyManager.getInstance().updateState(NotifyType.TYPE_MSG_NEW_FANS, NotifyState.NEW);

        // 发送新粉丝事件
        EventBus.getDefault().post(pUserFeedback);
    }
}
