/*
 * Fetches the subject banners. The request carries no parameters of its own beyond the common
 * ones. The reply array subjectBannerInfoList is parsed element by element into a list of Banner
 * objects.
 */
package com.cynotro.pingo.subject2;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyParam;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.SubjectJson;
import com.cynotro.pingo.model.Banner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 获取专题banner列表
public class SubjectBannerRequest extends BaseRequest {
    private static final String TAG = SubjectBannerRequest.class.getSimpleName();

    public static class SubjectBannerResponse extends BaseResult {
        // banner列表
        public ArrayList<Banner> bannerInfoList;
    }

    @Override
    public ApiResult buildRequest(BaseParam params) {
        // Casting null succeeds, and buildRequest(EmptyParam) never reads its argument, so a null
        // params still builds the URL.
        return this.buildRequest((EmptyParam)params);
    }

    @Override
    public BaseResult parseData(JSONObject jsonData) throws JSONException {
        return this.parseResponse(jsonData);
    }

    public ApiResult buildRequest(EmptyParam params) {
        String host = ApiSigner.getBaseUrl();
        String baseParameter = ApiSigner.getCommonParams(AppContext.getContext());
        // The query holds only the common parameters.
        String url = host + "/subject/listSubjectBanner?" + baseParameter;
        url = ApiSigner.sign(url);

        Logger.log(TAG, "requestUrl" + url);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = url;

        return result;
    }

    public SubjectBannerResponse parseResponse(JSONObject jsonObj) throws JSONException {
        SubjectBannerResponse response = new SubjectBannerResponse();

        if (jsonObj != null) {

            // The reply key is subjectBannerInfoList, while the response field is named
            // bannerInfoList.
            JSONArray jsonArr = jsonObj.getJSONArray("subjectBannerInfoList");

            ArrayList<Banner> bannerList = new ArrayList<Banner>();
            // Keeps the reply's element order. An empty array gives an empty but non-null list. An
            // element that is not a JSONObject throws ClassCastException.
            for (int i = 0; i < jsonArr.length(); i++) {
                Banner banner = SubjectJson.parseBanner((JSONObject) jsonArr.get(i));
                bannerList.add(banner);
            }

            response.bannerInfoList = bannerList;
        }

        // A null jsonObj leaves bannerInfoList null, which is different from the empty list
        // produced for an empty reply array.
        return response;
    }

}
