/*
 * Requests one page of hot users as a signed GET. type, sex, baseSortValue and requestCnt go in
 * the query string. The reply gives the list plus isEnd and sortValue. SquareTopicRequest and
 * UserSearchRequest use the same baseSortValue/requestCnt parameters and isEnd/sortValue reply
 * fields. The list items are parsed by WeeklyTopicSummaryJson into TopicPage objects.
 */
package com.cynotro.pingo.api.square;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.config.ServerUrls;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.WeeklyTopicSummaryJson;
import com.cynotro.pingo.model.TopicPage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotUserRequest extends BaseRequest {
    private static final String TAG = SquareTopicRequest.class.getSimpleName();

    @Override
    public ApiResult buildRequest(BaseParam baseParam) {
        // Throws ClassCastException unless the param is a HotUserParams.
        return buildRequest((HotUserParams) baseParam);
    }

    @Override
    public BaseResult parseData(JSONObject jsonObject) throws JSONException {
        return parseResponse(jsonObject);
    }

    public static class HotUserParams extends BaseParam {
        public int type;
        public int sex;
        public String baseSortValue;
        public int requestCnt;
    }

    public ApiResult buildRequest(HotUserParams param) {
        ApiResult apiResult = new ApiResult();
        // GET
        apiResult.method = 1;

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ServerUrls.getApiUrl());
        urlBuilder.append("/square/listHotUser");
        urlBuilder.append("?");
        urlBuilder.append(ApiSigner.getCommonParams(AppContext.getContext()));
        urlBuilder.append("&type=").append(param.type);
        urlBuilder.append("&sex=").append(param.sex);
        // baseSortValue is appended without URL encoding; a null value is sent as the text "null".
        urlBuilder.append("&baseSortValue=").append(param.baseSortValue);
        urlBuilder.append("&requestCnt=").append(param.requestCnt);

        // All four parameters are appended before signing, so they are inside the signed string.
        apiResult.url = ApiSigner.sign(urlBuilder.toString());
        Logger.debug(TAG, "response : " + apiResult.url);
        return apiResult;
    }

    public static class HotUserResponse extends BaseResult {
        public List<TopicPage> hotUsers;
        public int isEnd;
        public String sortValue;
    }

    public HotUserResponse parseResponse(JSONObject jsonObject) throws JSONException {
        HotUserResponse response = new HotUserResponse();

        // getJSONArray throws JSONException if "hotUserInfoList" is missing or not an array.
        response.hotUsers = WeeklyTopicSummaryJson.parseWeeklyTopicSummaries(jsonObject.getJSONArray("hotUserInfoList"));
        // getInt and getString throw JSONException on a missing key. getInt also accepts a number
        // sent as a numeric string.
        response.isEnd = jsonObject.getInt("isEnd");
        response.sortValue = jsonObject.getString("sortValue");
        return response;
    }
}
