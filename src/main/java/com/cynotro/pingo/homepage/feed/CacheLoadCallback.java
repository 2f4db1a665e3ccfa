/*
 * Receives the result of a praise-list request for one key, stores a successful list in the
 * PostListCache and reports the outcome to the requester's listener, with null standing for any
 * failure.
 */
package com.cynotro.pingo.homepage.feed;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.model.SocialNotice;
import com.cynotro.pingo.request.topic.TopicPraiseRequest;

import java.util.ArrayList;

class CacheLoadCallback implements ResponseListener<TopicPraiseRequest.TopicPraiseResponse> {
    final PostListCache owner;
    private final PostListCache.CacheListener callback;
    private final String key;

    CacheLoadCallback(PostListCache owner, PostListCache.CacheListener callback, String key) {
        this.owner = owner;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void onSuccess(int code, BaseRequest.BaseResponse<TopicPraiseRequest.TopicPraiseResponse> response) {

        // Success needs HTTP 200, result code 0 and a non-null praise list; anything else falls
        // through to the null report.
        if (code == 200 && response.resultCode == 0 && response.data.praises != null) {

            ArrayList<SocialNotice> list = (ArrayList) response.data.praises;

            // store in cache
            owner.storeList(key, list);

            // forward cache updates
            if (callback != null) {
                // storeList notifies the registered cache listeners, while this call reaches the
                // requester's own listener, which need not be registered.
                callback.onListChanged(key, list);
            }
        } else {
            // forward failure
            if (callback != null) {
                callback.onListChanged(key, null);
            }
        }
    }

    @Override
    public void onFailure(int code) {

        // forward failure
        if (callback != null) {
            callback.onListChanged(key, null);
        }
    }
}
