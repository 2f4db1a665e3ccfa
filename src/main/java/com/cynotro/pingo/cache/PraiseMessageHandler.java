/*
 * Requests praise syncs and processes the synced notices. refreshPraises sends a type-3
 * MessageRequest that resumes from the sort value under "key_praise", and SyncResponseCallback
 * stores the new sort value and calls savePraises. For each notice that UserPraiseDao does not
 * report as deleted, savePraises raises the praise notification, informs the one registered
 * PraiseListener and gathers uncached topic ids. ContactManager then fetches those ids in one
 * batch.
 */
package com.cynotro.pingo.cache;

import com.cynotro.pingo.api.MessageListApi.MessageList;
import com.cynotro.pingo.api.MessageListApi.MessageRequest;
import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.cache.dao.BottleTopicCache;
import com.cynotro.pingo.cache.dao.UserPraiseDao;
import com.cynotro.pingo.cache.flags.MessageCenterCache;
import com.cynotro.pingo.model.CacheEntry;
import com.cynotro.pingo.model.SocialNotice;
import com.cynotro.pingo.notify2.NotifyManager;
import com.cynotro.pingo.notify2.NotifyManager.NotifyListener.NotifyType;
import com.cynotro.pingo.notify2.NotifyManager.NotifyState;

import java.util.ArrayList;
import java.util.List;

public class PraiseMessageHandler {

    private static final PraiseMessageHandler instance = new PraiseMessageHandler();

    public interface PraiseListener {
        public void onPraise(SocialNotice socialNotice);
    }

    /**
     * Only one listener is kept; setListener replaces it, and null turns callbacks off.
     */
    private PraiseListener listener;

    private PraiseMessageHandler() {

    }

    public static PraiseMessageHandler getInstance() {
        return instance;
    }

    public void refreshPraises() {
        requestPraiseSync();
    }

    public void requestPraiseSync() {
        MessageRequest request = new MessageRequest();
        request.msgType = 3;

        request.baseSortValue = MessageCenterCache.getSortValue("key_praise");

        // A stored sort value of 0 limits the request to 259200000 (three days in milliseconds);
        // any other value is sent as the base with maxPeriod 0.
        if (request.baseSortValue == 0) {
            request.maxCount = 600;
            request.maxPeriod = 3 * 24 * 3600 * 1000;
        } else {
            request.maxCount = 600;
            request.maxPeriod = 0;
        }

        MessageDispatcher.getInstance().sendSyncRequest(request);
    }

    public void savePraises(BaseResponse<MessageList> response) {
        if (response == null) return;

        List<Object> messages = response.data.messages;
        if (messages == null || messages.isEmpty()) return;

        List<String> topicIds = new ArrayList<>();

        int count = messages.size();
        for (int i = 0; i < count; i++) {
            SocialNotice socialNotice = (SocialNotice) ((CacheEntry) messages.get(i)).value;
            // The praise id is used as the key for UserPraiseDao.
            String praiseId = socialNotice.praiseId;

            // A notice is handled only when deletePraise returns false. Notices for which it
            // returns true raise no notification, callback or fetch.
            if (!UserPraiseDao.getInstance().deletePraise(praiseId)) {
                UserPraiseDao.getInstance().isPraised(socialNotice);

                NotifyManager.getInstance().updateState(NotifyType.TYPE_MSG_PRAISE, NotifyState.NEW);

                // 回调
                if (listener != null) {
                    listener.onPraise(socialNotice);
                }

                // The topic id is collected once, and only if
                // BottleTopicCache lacks it, so each missing topic is fetched a single time.
                if (!topicIds.contains(socialNotice.topicId) && !BottleTopicCache.getInstance().hasTopic(socialNotice.topicId)) {
                    topicIds.add(socialNotice.topicId);
                }
            }
        }

        // This call runs even when no topic id was gathered. Example: handled notices on topics A,
        // A and B, with B already cached, yield the list [A].
        ContactManager.getInstance().fetchContacts(topicIds);
    }

    public void setListener(PraiseListener pListener) {
        listener = pListener;
    }
}
