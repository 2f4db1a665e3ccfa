/*
 * Turns the raw favorite response into a call on the owning FavoriteManager. A 200 status with
 * result code 0 goes to onFavoriteResult, along with the user, flag and source kept from the
 * request. Every other outcome goes to onFavoriteFailed.
 */
package com.cynotro.pingo.profile.remote;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.FavoUserApi;
import com.cynotro.pingo.model.UserInfo;

/**
 * Favo Request Callback
 */
class FavoriteCallback implements ResponseListener<EmptyResult> {

    final FavoriteManager outer;

    private final UserInfo userInfo;
    private final int favoType;
    private final String source;

    FavoriteCallback(FavoriteManager foo, UserInfo userInfo, int favoType, String source) {
        this.outer = foo;
        this.userInfo = userInfo;
        this.favoType = favoType;
        this.source = source;
    }

    @Override
    public void onSuccess(int statusCode,
            BaseRequest.BaseResponse<EmptyResult> response) {
        if (statusCode == 200) {
            if (response.resultCode == 0) {
                // 成功
                outer.onFavoriteResult(statusCode, response, userInfo, favoType, source);
            } else {
                // 直接返回码错误时调用
                outer.onFavoriteFailed(statusCode, response);
            }
        } else {
            // 请求错误调用
            outer.onFavoriteFailed(statusCode, response);
        }
    }

    /**
     * A transport failure has no response body, so onFavoriteFailed gets null and listeners must
     * accept a null response.
     */
    @Override
    public void onFailure(int arg0) {
        // 失败
        outer.onFavoriteFailed(arg0, null);
    }
}
