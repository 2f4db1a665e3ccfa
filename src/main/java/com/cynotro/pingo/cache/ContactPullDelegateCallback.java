/*
 * Handler for the MultiTopicRequest that ContactManager.fetchContactsWithCallback sends; it saves
 * the returned topics in BottleTopicCache and then forwards the outcome to the caller's listener.
 */
package com.cynotro.pingo.cache;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.request.topic.MultiTopicRequest;
import com.cynotro.pingo.cache.dao.BottleTopicCache;
import com.cynotro.pingo.model.TopicInfo;

class ContactPullDelegateCallback implements ResponseListener<MultiTopicRequest.MultiTopicResponse> {

	final ContactManager manager;
	private final ResponseListener callback;

	ContactPullDelegateCallback(ContactManager manager, ResponseListener callback) {
		this.manager = manager;
		this.callback = callback;
	}

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<MultiTopicRequest.MultiTopicResponse> response) {
        // The caller gets onSuccess only for result 0 with a non-empty list. Errors and failures
        // are reported through onFailure; empty lists never reach it.
        if ((response.resultCode == 0) && (response.data.topics != null) && !response.data.topics.isEmpty()) {

            // Every topic is saved before the caller is told, so the caller can read the topics
            // from the cache inside its onSuccess.
            for (TopicInfo topic : response.data.topics) {
                BottleTopicCache.getInstance().saveTopic(topic);
            }

            callback.onSuccess(statusCode, response);
        } else if (response.resultCode != 0) {
            callback.onFailure(statusCode);
        }
    }

    @Override
    public void onFailure(int statusCode) {
        // Transport failures pass the status code on to the caller unchanged.
        callback.onFailure(statusCode);
    }
}
