/*
 * Response listener for complaint requests whose success and failure handlers both do nothing, so
 * the request's result is not acted on.
 */
package com.cynotro.pingo.homepage.feed;

import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.base.ResponseListener;

class ComplainCallback implements ResponseListener<EmptyResult> {

    @Override
    public void onSuccess(int statusCode, BaseResponse<EmptyResult> response) {

    }

    @Override
    public void onFailure(int statusCode) {

    }
}
