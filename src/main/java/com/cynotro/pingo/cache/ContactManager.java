/*
 * Singleton that pulls topics by id from the server, saves them into BottleTopicCache through its
 * callbacks and raises a home favorite notification. fetchContacts uses MyTopicsRequest with
 * ContactPullCallback and reports nothing back to the caller. fetchContactsWithCallback uses
 * MultiTopicRequest with ContactPullDelegateCallback, which saves the topics and then passes the
 * outcome to the caller's listener. Both methods skip the request when the id list is null or
 * empty.
 */
package com.cynotro.pingo.cache;

import android.text.TextUtils;

import com.cynotro.pingo.api.MessageListApi;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.request.topic.MultiTopicRequest;
import com.cynotro.pingo.request.topic.MyTopicsRequest;
import com.cynotro.pingo.cache.dao.chat.CacheExistence;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify2.NotifyManager;

import java.util.List;

public class ContactManager {

    /**
     * The instance is created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ContactManager instance = new ContactManager();

    private ContactManager() {
    }

    public static ContactManager getInstance() {
        return instance;
    }


    //
    // 通知有收藏行为
    //
    public void reportFavoriteEvent(TopicInfo topic) {
        // Every call sets the TYPE_HOME_FAVO state to NEW, whichever topic is passed in.
        NotifyManager.getInstance().updateState(NotifyManager.NotifyListener.NotifyType.TYPE_HOME_FAVO, NotifyManager.NotifyState.NEW);
    }

    public void onSyncResult(BaseRequest.BaseResponse<MessageListApi.MessageList> response) {
    }

    //
    // 检查联系人列表中是否包含指定用户
    //
    public void checkUserId(String userId) {
        if (TextUtils.isEmpty(userId) || !CacheExistence.exists(userId)) {
        }
    }

    //
    // 拉取指定的topic并入库
    //
    public void fetchContacts(List<String> ids) {
        // A null or empty list sends nothing, so no callback ever runs.
        if (ids != null && !ids.isEmpty()) {
            MyTopicsRequest request = new MyTopicsRequest();
            MyTopicsRequest.MyTopicsParams params = new MyTopicsRequest.MyTopicsParams();
            params.topicIds = ids;
            request.sendRequest(params, new ContactPullCallback(this));
        }
    }

    //
    // 拉取指定的topic，入库后回调结果
    //
    public void fetchContactsWithCallback(List<String> ids, ResponseListener<MultiTopicRequest.MultiTopicResponse> callback) {
        // With a null or empty list no request is sent and the given callback is never called, so
        // callers get neither onSuccess nor onFailure.
        if (ids != null && !ids.isEmpty()) {
            MultiTopicRequest request = new MultiTopicRequest();
            MultiTopicRequest.MultiTopicParams params = new MultiTopicRequest.MultiTopicParams();
            params.topicIds = ids;
            request.sendRequest(params, new ContactPullDelegateCallback(this, callback));
        }
    }

}
