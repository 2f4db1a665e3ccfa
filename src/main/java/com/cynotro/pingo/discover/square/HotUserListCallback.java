/*
 * Relays one HotUserRequest result to its fragment and remembers whether the request was a refresh
 * or a next-page load. Only a 200 status with resultCode 0 counts as success and passes the
 * response on. Other statuses, other result codes and transport failures all call onLoadResult
 * with isSuccess false and a null response.
 */
package com.cynotro.pingo.discover.square;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.square.HotUserRequest;

import java.net.HttpURLConnection;

class HotUserListCallback implements ResponseListener<HotUserRequest.HotUserResponse> {

    final HotUserFragment owner;
    private final boolean refresh;

    HotUserListCallback(HotUserFragment owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<HotUserRequest.HotUserResponse> response) {
        if (statusCode == HttpURLConnection.HTTP_OK && response.resultCode == 0) {
            this.owner.onLoadResult(refresh, true, response);
        } else {
            this.owner.onLoadResult(refresh, false, null);
        }
    }

    @Override
    public void onFailure(int statusCode) {
        this.owner.onLoadResult(refresh, false, null);
    }
}
