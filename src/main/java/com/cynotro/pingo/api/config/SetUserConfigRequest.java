/*
 * Sends the user's AppConfig to the server as a signed POST. The URL has no query string. Common
 * params, the serialized config and a key signed from the logged-in user's id all go in the JSON
 * body. If building the body throws JSONException, the url is set to an empty string instead of
 * the exception propagating. parseResponse returns null, so a successful call carries no data.
 */
package com.cynotro.pingo.api.config;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.config.ServerUrls;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.AppConfigJson;
import com.cynotro.pingo.model.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserConfigRequest extends BaseRequest {

    private static final String TAG = SetUserConfigRequest.class.getSimpleName();

    @Override
    public ApiResult buildRequest(BaseParam baseParam) {
        // Throws ClassCastException unless the param is a SetUserConfigParams.
        return buildRequest((SetUserConfigParams) baseParam);
    }

    @Override
    public BaseResult parseData(JSONObject jsonObject) throws JSONException {
        return parseResponse(jsonObject);
    }

    public ApiResult buildRequest(SetUserConfigParams param) {
        ApiResult apiResult = new ApiResult();
        // POST, parameters go in the body
        apiResult.method = 2;

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ServerUrls.getApiUrl());
        urlBuilder.append("/client/setUserConfig");

        apiResult.url = urlBuilder.toString();
        // Logs the request URL before the body is built.
        Logger.debug(TAG, "response : " + apiResult.url);

        JSONObject jsonObject = new JSONObject();
        try {
            ApiSigner.addCommonParams(AppContext.getContext(), jsonObject);

            jsonObject.put("userConfigInfo", AppConfigJson.toJson(param.userConfig));

            // The signed key uses the id of AccountManager's current user, not param.userId, so a
            // current user must be available when this runs.
            jsonObject.put("key", ApiSigner.signKey(AccountManager.getInstance().getCurrentUser().userId));

            // body is assigned only after every put has succeeded.
            apiResult.body = jsonObject.toString();
        } catch (JSONException e) {
            // On failure, body keeps whatever default ApiResult gives it.
            apiResult.url = "";
        }
        return apiResult;
    }

    public EmptyResult parseResponse(JSONObject jsonObject) throws JSONException {
        // Returns null rather than an EmptyResult instance, so parseData yields null.
        return null;
    }

    public static class SetUserConfigParams extends BaseParam {
        public String userId;
        public AppConfig userConfig;
    }
}
