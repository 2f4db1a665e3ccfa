/*
 * Requests one page of square topics as a signed POST whose parameters travel in a JSON body. The
 * body gets the common params, sex, type, baseSortValue and requestCnt, and a location only for
 * type 2. A key is signed from type and sex. The reply yields the TopicInfo list plus isEnd and
 * sortValue. Any JSONException while building leaves url as an empty string.
 */
package com.cynotro.pingo.api.square;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.config.ServerUrls;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.GeoLocationJson;
import com.cynotro.pingo.json.TopicJson;
import com.cynotro.pingo.model.LocationInfo;
import com.cynotro.pingo.model.TopicInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取广场发布的话题
 */
public class SquareTopicRequest extends BaseRequest {

    public static final String TAG = SquareTopicRequest.class.getSimpleName();

    @Override
    public ApiResult buildRequest(BaseParam baseParam) {
        // Throws ClassCastException unless the param is a SquareTopicParams.
        return buildRequest((SquareTopicParams) baseParam);
    }

    @Override
    public BaseResult parseData(JSONObject jsonObject) throws JSONException {
        return parseResponse(jsonObject);
    }

    public ApiResult buildRequest(SquareTopicParams param) {
        ApiResult apiResult = new ApiResult();
        // POST, parameters go in the body
        apiResult.method = 2;

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ServerUrls.getApiUrl());
        urlBuilder.append("/square/listSquareTopic");

        JSONObject jsonObject = new JSONObject();
        try {
            ApiSigner.addCommonParams(AppContext.getContext(), jsonObject);

            jsonObject.put("sex", param.sex);
            jsonObject.put("type", param.type);
            // Putting a null value removes the key in org.json, so a null baseSortValue is simply
            // left out of the body.
            jsonObject.put("baseSortValue", param.baseSortValue);
            jsonObject.put("requestCnt", param.requestCnt);

            // type 2 lists topics near the given location
            if (param.type == 2) {
                // locInfo is serialized only here; for every other type it is ignored, even when
                // set.
                jsonObject.put("locInfo", GeoLocationJson.toJson(param.locInfo));
            }

            // The key is signed over the decimal type followed by the decimal sex; for example,
            // type 2 and sex 1 give "21".
            jsonObject.put("key", ApiSigner.signKey(String.valueOf(param.type) + String.valueOf(param.sex)));

            apiResult.body = jsonObject.toString();
            // url is set only after the body succeeds, so a failed build leaves it empty via the
            // catch.
            apiResult.url = urlBuilder.toString();
        } catch (JSONException e) {
            apiResult.url = "";
        }
        return apiResult;
    }

    public static class SquareTopicParams extends BaseParam {
        public int type;
        public int sex;
        public LocationInfo locInfo;
        public String baseSortValue;
        public int requestCnt;
    }

    public static class SquareTopicResponse extends BaseResult {
        public int isEnd;
        public List<TopicInfo> topics;
        public String sortValue;
    }

    public SquareTopicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        SquareTopicResponse response = new SquareTopicResponse();

        // getJSONArray throws JSONException if "topicInfoList" is missing or not an array.
        response.topics = TopicJson.parseTopics(jsonObject.getJSONArray("topicInfoList"));
        // getInt and getString throw JSONException when "isEnd" or "sortValue" is missing.
        response.isEnd = jsonObject.getInt("isEnd");
        response.sortValue = jsonObject.getString("sortValue");

        return response;
    }


}
