/*
 * Fetches the hot-user banner list with one signed GET carrying only the common params. The
 * reply's "hotUserBannerInfoList" array is handed to HotUserBannerJson, which produces LoginInfo
 * items. The request has no paging parameters, so each reply is a complete list.
 */
package com.cynotro.pingo.api.square;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.config.ServerUrls;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyParam;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.HotUserBannerJson;
import com.cynotro.pingo.model.LoginInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotUserBannerRequest extends BaseRequest {
    private static final String TAG = SquareTopicRequest.class.getSimpleName();

    @Override
    public ApiResult buildRequest(BaseParam baseParam) {
        // Throws ClassCastException unless the param is an EmptyParam.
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
        urlBuilder.append("/square/listHotUserBanner?");
        urlBuilder.append(ApiSigner.getCommonParams(AppContext.getContext()));

        // Signing runs over the full URL, common params included.
        apiResult.url = ApiSigner.sign(urlBuilder.toString());
        return apiResult;
    }

    public static class HotUserBannerResponse extends BaseResult {
        public List<LoginInfo> banners;
    }

    public HotUserBannerResponse parseResponse(JSONObject jsonObject) throws JSONException {
        HotUserBannerResponse response = new HotUserBannerResponse();

        // getJSONArray throws JSONException if "hotUserBannerInfoList" is missing or not an array.
        response.banners = HotUserBannerJson.parseHotUserBanners(jsonObject.getJSONArray("hotUserBannerInfoList"));

        return response;
    }
}
