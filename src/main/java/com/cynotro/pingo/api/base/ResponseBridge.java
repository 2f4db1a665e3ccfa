/*
 * Adapts HttpLoader's callback to a ResponseListener. On success it parses the body with the
 * owning request, keeps the raw text, notifies the listener and then reports the result code and
 * session status to ApiErrorReporter. Failures are only logged and forwarded.
 */
package com.cynotro.pingo.api.base;

import com.cynotro.common.log.Logger;
import com.cynotro.common.net.HttpCallback;
import com.cynotro.pingo.api.error.ApiErrorReporter;

class ResponseBridge implements HttpCallback {

    private final ResponseListener listener;
    final BaseRequest owner;

    ResponseBridge(BaseRequest owner, ResponseListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        Logger.debug(BaseRequest.TAG, "response : " + response);

        // With no listener, the body is neither parsed nor reported to ApiErrorReporter.
        if (null != listener) {
            BaseRequest.BaseResponse baseResponse = owner.parseResponse(response);
            baseResponse.rawResponse = response;
            listener.onSuccess(statusCode, baseResponse);

            // 检测session
            ApiErrorReporter.report(baseResponse.resultCode, baseResponse.sessionStatus);
        }
    }

    @Override
    public void onFailure(int statusCode) {
        Logger.debug(BaseRequest.TAG, "response : " + statusCode);

        if (null != listener) {
            listener.onFailure(statusCode);
        }
    }

}
