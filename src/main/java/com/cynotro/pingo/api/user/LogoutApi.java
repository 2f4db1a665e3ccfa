/*
 * Builds the signed request URL for /user/logoutAccount, which carries only the common parameters.
 * It ignores the response body: parseResult returns null.
 */
package com.cynotro.pingo.api.user;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyParam;
import com.cynotro.pingo.api.base.EmptyResult;

import org.json.JSONException;

/**
 * 注销 接口
 * 
 */
public class LogoutApi extends BaseRequest {

    public LogoutApi() {

    }
    @Override
    public ApiResult buildRequest(BaseParam param) {
        // The cast needs an EmptyParam, but the value is never read, so even null passes through.
        return this.buildRequest((EmptyParam)param);
    }

    @Override
    public BaseResult parseData(org.json.JSONObject json) throws JSONException {
        return this.parseResult(json);
    }

    public ApiResult buildRequest(EmptyParam param) {
        // basic url
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append(ApiSigner.getBaseUrl());

        requestBuilder.append("/user/logoutAccount").append("?");
        // common params
        requestBuilder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));

        // Nothing follows the common parameters, so the signed URL holds only the base, the path,
        // '?' and those parameters.
        String request = requestBuilder.toString();
        request = ApiSigner.sign(request);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = request;
        return result;
    }

    public EmptyResult parseResult(org.json.JSONObject json) throws JSONException {
        return null;
    }

    private static final String TAG11 = LogoutApi.class.getSimpleName();
}
