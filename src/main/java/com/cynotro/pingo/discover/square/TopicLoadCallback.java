/*
 * Routes one topic request result back to its fragment and remembers whether it was a refresh.
 * Only HTTP 200 with resultCode 0 counts as success. Any other answer goes to onLoadFailure with
 * the response so its codes can be reported, and a transport failure passes null.
 */
package com.cynotro.pingo.discover.square;

import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.square.SquareTopicRequest;

class TopicLoadCallback implements ResponseListener<SquareTopicRequest.SquareTopicResponse> {
    final SquareTopicFragment fragment;
    private final boolean refresh;
    TopicLoadCallback(SquareTopicFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(int httpCode, BaseResponse<SquareTopicRequest.SquareTopicResponse> response) {
        if (httpCode == 200 && response.resultCode == 0) {
            fragment.onLoadSuccess(refresh, response);
        } else {
            fragment.onLoadFailure(refresh, response);
        }
    }

    @Override
    public void onFailure(int httpCode) {
        fragment.onLoadFailure(refresh, null);
    }
}
