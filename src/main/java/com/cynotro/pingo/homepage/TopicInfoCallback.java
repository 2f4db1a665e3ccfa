/*
 * Loads the full topic for the topic detail screen. The first topic of a successful response
 * becomes activity.topicInfo and is bound to the header layout.
 */
package com.cynotro.pingo.homepage;

import java.util.List;

import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.request.topic.MultiTopicRequest;

class TopicInfoCallback implements ResponseListener<MultiTopicRequest.MultiTopicResponse> {

    final TopicDetailActivity activity;

    TopicInfoCallback(final TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, final BaseRequest.BaseResponse<MultiTopicRequest.MultiTopicResponse> response) {
        // statusCode is not checked; only a resultCode of 0 counts as success.
        if (response.resultCode == 0) {
            List<TopicInfo> topicList = response.data.topics;

            // A null or empty list leaves the current topicInfo and header unchanged.
            if (topicList != null && !topicList.isEmpty()) {
                activity.topicInfo = topicList.get(0);
                activity.headLayout.bindPost(activity.topicInfo);
            }
        }
    }

    @Override
    public void onFailure(int statusCode) {

    }
}
