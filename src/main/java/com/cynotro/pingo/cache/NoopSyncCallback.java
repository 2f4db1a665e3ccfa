/*
 * Response listener for the read-range report sent by MessageDispatcher.onSyncResponse. Both
 * onSuccess and onFailure have empty bodies, so the report's result never affects local state.
 */
package com.cynotro.pingo.cache;

import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.base.ResponseListener;

class NoopSyncCallback implements ResponseListener<EmptyResult> {

    final MessageDispatcher dispatcher;

    NoopSyncCallback(MessageDispatcher dispatcher) {

        this.dispatcher = dispatcher;
    }

    @Override
    public void onSuccess(
            int code,
            BaseResponse<EmptyResult> response) {
    }

    @Override
    public void onFailure(int code) {
    }
}
