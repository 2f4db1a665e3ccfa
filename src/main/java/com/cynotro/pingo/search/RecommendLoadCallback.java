/*
 * Applies the recommended-user response to the fragment. A response with result code 0 fills the
 * adapter and hides the error view. Any other result code, a null response or a failed request
 * shows the error view, which RecommendRetryClickListener uses to reload.
 */
package com.cynotro.pingo.search;

import android.view.View;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user2.UserRecommendRequest;

/**
 * 推荐用户的加载回调
 */
class RecommendLoadCallback implements ResponseListener<UserRecommendRequest.UserRecommendResponse> {

    final RecommendUserFragment fragment;

    RecommendLoadCallback(RecommendUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<UserRecommendRequest.UserRecommendResponse> response) {
        // Result code 0 is treated as success, and response.data is then read without a null
        // check, so a successful response must carry data.
        if(null != response && response.resultCode == 0) {
            this.fragment.adapter.setUsers(response.data.users);

            this.fragment.errorView.setVisibility(View.GONE);
        } else {
            this.fragment.errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int statusCode) {
        this.fragment.errorView.setVisibility(View.VISIBLE);
    }
}
