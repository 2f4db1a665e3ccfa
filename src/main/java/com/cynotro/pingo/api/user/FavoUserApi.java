/*
 * Builds the signed request URL for /user/favoUser that sets or clears a favo link to another
 * user, chosen by setFlag. The response is not read, and parseResult returns null.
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
 * 关注/取消关注用户 接口
 *
 */
public class FavoUserApi extends BaseRequest {

    public static class FavoUserParams extends BaseParam {
        /**
         * Stays null unless the caller sets it, and a null id is written into the URL as the text
         * "null".
         */
        public String userId = null;  // 关注/取消关注的用户id
        public int setFlag;     // 1表示关注，0表示取消关注
    }

    public FavoUserApi() {

    }

    @Override
    public ApiResult buildRequest(BaseParam param) {
        // The cast throws ClassCastException for any param that is not a FavoUserParams.
        return this.buildRequest((FavoUserParams) param);
    }

    @Override
    public BaseResult parseData (org.json.JSONObject json) throws JSONException {
        return parseResult(json);
    }

    public ApiResult buildRequest (FavoUserParams params) {
        // basic url
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append(ApiSigner.getBaseUrl());

        requestBuilder.append("/user/favoUser").append("?");
        // common params
        requestBuilder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));

        // customer params
        requestBuilder.append("&").append("favoUserID=").append(params.userId);
        // A default setFlag of 0 sends set=0, which the field comment gives as the cancel case.
        requestBuilder.append("&").append("set=").append(params.setFlag);

        String request = requestBuilder.toString();
        // Both favoUserID and set are appended before signing, so both are covered.
        request = ApiSigner.sign(request);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = request;
        return result;
    }

    public EmptyResult parseResult(org.json.JSONObject json) throws JSONException {
        return null;
    }

    private static final String TAG5 = FavoUserApi.class.getSimpleName();
}
