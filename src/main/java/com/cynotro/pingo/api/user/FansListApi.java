/*
 * Fetches one page of a user's fans list. buildRequest writes the paging inputs into a signed
 * /user/listFansUserSpec URL, and parseResult reads back the end flag, the next sort value and the
 * page of users. Pages are keyed by baseSortValue rather than by a numeric offset, and
 * requestCount is sent under the name requestCnt.
 */
package com.cynotro.pingo.api.user;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.json.FavoriteStatusJson;
import com.cynotro.pingo.model.FanUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注了该用户的用户列表 接口
 *
 */
public class FansListApi extends BaseRequest {

    public static class FansListParams extends BaseParam {
        public String specUserId;
        public String baseSortValue;
        public int order;
        public int requestCount;
    }

    public static class FansListResult extends BaseResult {
        public int isEnd; // 1为结束，0为继续
        public String sortValue; // 下一次查询条数时从这个值后面开始
        public ArrayList<FanUser> fans = new ArrayList<FanUser>(); // 返回结果
    }

    @Override
    public ApiResult buildRequest(BaseParam param) {
        // The cast throws ClassCastException unless the param is a FansListParams.
        return this.buildRequest((FansListParams) param);
    }

    @Override
    public BaseResult parseData(JSONObject json) throws JSONException {
        return this.parseResult(json);
    }

    public ApiResult buildRequest(FansListParams params) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append(ApiSigner.getBaseUrl());
        requestBuilder.append("/user/listFansUserSpec");

        requestBuilder.append("?");
        requestBuilder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));

        // customer params
        requestBuilder.append("&").append("specUserID=").append(params.specUserId);
        // baseSortValue is appended as given, so a null value is written as the text "null".
        requestBuilder.append("&").append("baseSortValue=").append(params.baseSortValue);
        requestBuilder.append("&").append("order=").append(params.order);
        requestBuilder.append("&").append("requestCnt=").append(params.requestCount);

        String request = requestBuilder.toString();
        // Signing follows the last parameter, so all four custom values are covered.
        request = ApiSigner.sign(request);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = request;
        return result;
    }

    public FansListResult parseResult(JSONObject json) throws JSONException {
        FansListResult result = new FansListResult();
        // isEnd and sortValue are optional: missing keys give 0 and an empty string. json itself
        // must not be null.
        result.isEnd = json.optInt("isEnd", 0);
        result.sortValue = json.optString("sortValue", "");
        // fansUserInfoList is required: getJSONArray throws JSONException when the key is missing
        // or is not an array.
        JSONArray array = json.getJSONArray("fansUserInfoList");
        if (array != null) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                // Each entry is read into a FanUser by FavoriteStatusJson and kept in array order.
                // An entry that is not an object throws and ends the whole parse.
                FanUser fansUser = FavoriteStatusJson.parseFavoriteStatus(array.getJSONObject(i));
                result.fans.add(fansUser);
            }
        }

        return result;
    }
}
