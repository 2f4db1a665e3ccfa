/*
 * Response listener for the topic-delete request sent when hiding a topic. Both handlers are
 * empty, so hide's local listener notification stands whatever the server answers.
 */
package com.cynotro.pingo.homepage.feed;

import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.request.topic.TopicDeleteRequest.TopicDeleteResponse;

class HideCallback implements ResponseListener<TopicDeleteResponse> {

    @Override
    public void onSuccess(int statusCode, BaseResponse<TopicDeleteResponse> response) {

    }

    @Override
    public void onFailure(int statusCode) {

    }
};
