/*
 * Fetches the tag list for one sex value. buildRequest puts sex into a signed /user/listTag URL,
 * and parseResult turns the response's tags array into strings through
 * UserProfileJson.parseStringList.
 */
package com.cynotro.pingo.api.user;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.json.UserProfileJson;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 标签列表查询 接口
 * 
 */
public class TagListApi extends BaseRequest {

    public static class TagListParams extends BaseParam {
        public String sex; // 需要查询的标签的性别
    }

    public static class TagListResult extends BaseResult {
        /**
         * Starts as an empty list, which a null json leaves in place. A non-null json replaces it
         * with the parsed list.
         */
        public ArrayList<String> tags = new ArrayList<String>(); // 标签数组
    }

    public TagListApi() {

    }
    @Override
    public ApiResult buildRequest(BaseParam param) {
        // Only a TagListParams gets through this cast; other param types throw ClassCastException.
        return this.buildRequest((TagListParams) param);
    }

    @Override
    public BaseResult parseData(org.json.JSONObject json) throws JSONException {
        return this.parseResult(json);
    }

    public ApiResult buildRequest(TagListParams params) {
        // basic url
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append(ApiSigner.getBaseUrl());

        requestBuilder.append("/user/listTag").append("?");
        // common params
        requestBuilder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));

        // customer params
        requestBuilder.append("&").append("sex=").append(params.sex);

        // sex is appended as given, so a null value is written as the text "null".
        String request = requestBuilder.toString();
        request = ApiSigner.sign(request);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = request;
        return result;
    }

    public TagListResult parseResult(org.json.JSONObject json) throws JSONException {
        TagListResult result = new TagListResult();
        if (json != null) {
            // Once json is non-null, tags is required, and a missing key throws JSONException.
            result.tags = UserProfileJson.parseStringList(json.getJSONArray("tags"));
        }

        return result;
    }

    private static final String TAG10 = TagListApi.class.getSimpleName();
}
