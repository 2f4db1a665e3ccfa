/*
 * Response listener for praise requests. Neither handler does anything, so nothing here reverts
 * the local praise state when a request fails.
 */
package com.cynotro.pingo.homepage.feed;

import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.base.ResponseListener;

class PraiseCallback implements ResponseListener<EmptyResult> {

    @Override
    public void onSuccess(int statusCode, BaseResponse<EmptyResult> response) {

    }

    @Override
    public void onFailure(int statusCode) {

    }
}
