/*
 * Builds the signed request URL for /user/banUser that sets or clears a ban on another user,
 * chosen by setFlag. The response body is not read: parseResult returns null, so parseData does
 * too.
 */
package com.cynotro.pingo.api.user;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyResult;

import org.json.JSONException;

/**
 * 屏蔽/取消屏蔽用户 接口
 *
 */
public class BanUserApi extends BaseRequest {

    public static class BanUserParams extends BaseParam {
        public String userId;  // 屏蔽/取消屏蔽的用户id
        public int setFlag;    // 0表示解除屏蔽，1表示屏蔽
    }

    public BanUserApi() {
    }

    @Override
    public ApiResult buildRequest(BaseParam param) {
        // Only a BanUserParams gets past this cast; any other param type throws
        // ClassCastException.
        return this.buildRequest((BanUserParams) param);
    }

    @Override
    public BaseResult parseData(org.json.JSONObject json) throws JSONException {
        return parseResult(json);
    }

    public ApiResult buildRequest(BanUserParams params) {
        // basic url
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append(ApiSigner.getBaseUrl());

        requestBuilder.append("/user/banUser").append("?");
        // common params
        requestBuilder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));

        // customer params
        requestBuilder.append("&").append("banUserID=").append(params.userId);
        // setFlag is written as its decimal value, so a BanUserParams left at its defaults sends
        // set=0.
        requestBuilder.append("&").append("set=").append(params.setFlag);

        String request = requestBuilder.toString();
        // The signature is taken over the finished URL, so all parameters must be appended before
        // this call.
        request = ApiSigner.sign(request);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = request;
        return result;
    }

    public EmptyResult parseResult(org.json.JSONObject json) throws JSONException {
        // No field of the response is read, whatever it holds.
        return null;
    }

    private static final String TAG3 = BanUserApi.class.getSimpleName();
}
