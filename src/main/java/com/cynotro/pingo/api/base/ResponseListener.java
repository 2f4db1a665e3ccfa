/*
 * Receives either a parsed reply envelope, whose data may be null, or an HTTP failure code.
 */
package com.cynotro.pingo.api.base;

public interface ResponseListener<TResult extends BaseResult> {
    public void onSuccess(int code, BaseRequest.BaseResponse<TResult> result);

    public void onFailure(int code);
}
