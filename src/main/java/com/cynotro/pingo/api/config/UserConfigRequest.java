/*
 * Fetches the caller's stored AppConfig with a signed GET and parses the "userConfigInfo" object
 * through AppConfigJson. No user id is sent, so only the common params identify whose config is
 * returned. SetUserConfigRequest writes the same object back using AppConfigJson.toJson.
 */
package com.cynotro.pingo.api.config;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.config.ServerUrls;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyParam;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.AppConfigJson;
import com.cynotro.pingo.model.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UserConfigRequest extends BaseRequest {

    private static final String TAG = UserConfigRequest.class.getSimpleName();

    @Override
    public ApiResult buildRequest(BaseParam baseParam) {
        // Expects an EmptyParam; any other BaseParam subclass throws ClassCastException.
        return buildRequest((EmptyParam) baseParam);
    }

    @Override
    public BaseResult parseData(JSONObject jsonObject) throws JSONException {
        return parseResponse(jsonObject);
    }

    public ApiResult buildRequest(EmptyParam param) {
        ApiResult apiResult = new ApiResult();
        // GET
        apiResult.method = 1;

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ServerUrls.getApiUrl());
        urlBuilder.append("/client/getUserConfig?");
        urlBuilder.append(ApiSigner.getCommonParams(AppContext.getContext()));

        // Signing covers the path and common params, which make up the whole query.
        apiResult.url = ApiSigner.sign(urlBuilder.toString());
        // Logs the signed request URL.
        Logger.debug(TAG, "response : " + apiResult.url);
        return apiResult;
    }

    public UserConfigResponse parseResponse(JSONObject jsonObject) throws JSONException {
        UserConfigResponse userConfigResponse = new UserConfigResponse();
        // getJSONObject throws JSONException if "userConfigInfo" is missing or not an object;
        // otherwise userConfig is whatever parseAppConfig returns.
        userConfigResponse.userConfig = AppConfigJson.parseAppConfig(jsonObject.getJSONObject("userConfigInfo"));

        return userConfigResponse;
    }

    public static class UserConfigResponse extends BaseResult {
        public AppConfig userConfig;
    }
}
