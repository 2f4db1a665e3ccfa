/*
 * Handler for the MyTopicsRequest that ContactManager.fetchContacts sends. On result 0 it sets
 * each returned topic's userInfo to the current account user and saves the topic in
 * BottleTopicCache. Other result codes, empty lists and failures are dropped without any report.
 */
package com.cynotro.pingo.cache;

import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.request.topic.MyTopicsRequest;
import com.cynotro.pingo.cache.dao.BottleTopicCache;
import com.cynotro.pingo.model.TopicInfo;

import java.util.List;

class ContactPullCallback implements ResponseListener<MyTopicsRequest.MyTopicsResponse> {

	final ContactManager manager;

	ContactPullCallback(ContactManager manager) {
		this.manager = manager;
	}

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<MyTopicsRequest.MyTopicsResponse> response) {
        if (response.resultCode == 0) {
            List<TopicInfo> topics = response.data.topics;
            if (topics != null && !topics.isEmpty()) {
                for (TopicInfo topic : topics) {
                    // Each topic gets the logged-in user before it is saved, which replaces
                    // whatever userInfo the server sent.
                    topic.userInfo = AccountManager.getInstance().getCurrentUser();
                    BottleTopicCache.getInstance().saveTopic(topic);
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode) {
    }
}
