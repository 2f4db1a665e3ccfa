/*
 * Builds the signed request URL for /user/complainUser that reports a user with a free-text
 * reason. The response body is not read: parseResult returns null for every input.
 */
package com.cynotro.pingo.api.user;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyResult;

import java.net.URLEncoder;

import org.json.JSONException;

/**
 * 投诉用户 接口
 *
 */
public class ComplainUserApi extends BaseRequest {

    public static class ComplainUserParams extends BaseParam {
        public String userId;   // 投诉对象的用户id
        public String reason;   // 投诉的理由
    }

    public ComplainUserApi() {
    }

    @Override
    public ApiResult buildRequest(BaseParam param) {
        // Only a ComplainUserParams passes this cast; any other param type throws
        // ClassCastException.
        return this.buildRequest((ComplainUserParams) param);
    }

    @Override
    public BaseResult parseData(org.json.JSONObject json) throws JSONException {
        return parseResult(json);
    }

    public ApiResult buildRequest(ComplainUserParams params) {
        // basic url
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append(ApiSigner.getBaseUrl());

        requestBuilder.append("/user/complainUser").append("?");
        // common params
        requestBuilder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));

        // customer params
        requestBuilder.append("&").append("complainUserID=").append(params.userId);
        // The reason is form-encoded so spaces and symbols fit in the query string; for example,
        // "spam ad" becomes spam+ad. A null reason makes URLEncoder.encode throw.
        requestBuilder.append("&").append("reason=").append(URLEncoder.encode(params.reason));

        String request = requestBuilder.toString();
        // Both custom parameters are already in the string, so the signature covers them.
        request = ApiSigner.sign(request);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = request;
        return result;
    }

    public EmptyResult parseResult(org.json.JSONObject json) throws JSONException {
        return null;
    }

    private static final String TAG4 = ComplainUserApi.class.getSimpleName();
}
