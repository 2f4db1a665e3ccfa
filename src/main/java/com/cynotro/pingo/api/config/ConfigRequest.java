/*
 * Builds the signed GET request that fetches app configuration for one user and turns the JSON
 * reply into a ConfigResponse. The BaseRequest overrides only cast or forward to the typed
 * buildRequest and parseResponse. Callers going through the generic path must therefore pass a
 * ConfigRequestParams. The URL joins the base URL, path, common params and userID before
 * ApiSigner.sign runs, so the userID is part of the signed string.
 */
package com.cynotro.pingo.api.config;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.SubscribeListJson;
import com.cynotro.pingo.model.SearchHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用的配置信息
 */
public class ConfigRequest extends BaseRequest {
    private static final String TAG = ConfigRequest.class.getSimpleName();

    @Override
    public ApiResult buildRequest(BaseParam baseParam) {
        // A BaseParam of any other subclass makes this cast throw ClassCastException.
        return buildRequest((ConfigRequestParams) baseParam);
    }

    @Override
    public BaseResult parseData(JSONObject jsonObject) throws JSONException {
        return parseResponse(jsonObject);
    }

    public ApiResult buildRequest(ConfigRequestParams params) {
        String urlBuilder = ApiSigner.getBaseUrl() +
                "/client/getConfig?" +
                ApiSigner.getCommonParams(AppContext.getContext()) +
                "&userID=" + params.userId;
        String requestUrl = ApiSigner.sign(urlBuilder);
        Logger.debug(TAG, "requestUrl" + requestUrl);

        ApiResult apiResult = new ApiResult();
        // GET
        apiResult.method = 1;
        apiResult.url = requestUrl;
        return apiResult;
    }

    public ConfigResponse parseResponse(JSONObject jsonObject) throws JSONException {

        ConfigResponse response = new ConfigResponse();

        // getJSONArray throws JSONException when "mqttConfig_v2" is missing or is not an array, so
        // the whole parse fails rather than leaving mqttConfigs empty.
        JSONArray mqtts = jsonObject.getJSONArray("mqttConfig_v2");

        if (mqtts != null) {
            response.mqttConfigs = new ArrayList<SearchHistory>();

            for (int i=0; i<mqtts.length(); ++i) {
                JSONObject object = mqtts.getJSONObject(i);

                // Entries for which parseSubscribeList returns null are dropped, so the list can
                // be shorter than the JSON array.
                SearchHistory searchHistory = SubscribeListJson.parseSubscribeList(object);

                if (searchHistory != null) {
                    response.mqttConfigs.add(searchHistory);
                }
            }
        }

        // A missing key defaults to 1, which enables the feature; any value above 0 enables it.
        // For example, 0 gives false and 2 gives true.
        response.beautyStickerEnabled = jsonObject.optInt("enableBeautySticker_v2", 1) > 0;

        return response;
    }


    public static class ConfigRequestParams extends BaseParam {
        public String userId;
    }

    public static class ConfigResponse extends BaseResult {
        @Deprecated
        public boolean legacyFlag;
        public boolean beautyStickerEnabled;
        /**
         * Filled in JSON array order by parseResponse.
         */
        public ArrayList<SearchHistory> mqttConfigs;
    }

}
