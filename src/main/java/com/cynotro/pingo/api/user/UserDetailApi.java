/*
 * Fetches one user's detail profile. buildRequest puts the target id into a signed
 * /user/getUserDetailInfo URL as targetUID. parseResult turns the response's userDetailInfo object
 * into a UserProfile through UserProfileJson.
 */
package com.cynotro.pingo.api.user;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.json.UserProfileJson;
import com.cynotro.pingo.model.UserProfile;

import org.json.JSONException;

/**
 * 用户详情查询 接口
 * 
 */
public class UserDetailApi extends BaseRequest {

    public static class UserDetailParams extends BaseParam {
        public String targetUserId; // 被查询者id
    }

    public static class UserDetailResult extends BaseResult {
        /**
         * Stays null when parseResult is given a null json.
         */
        public UserProfile userDetail;
    }

    public UserDetailApi() {

    }
    @Override
    public ApiResult buildRequest(BaseParam param) {
        // The cast throws ClassCastException unless the param is a UserDetailParams.
        return this.buildRequest((UserDetailParams) param);
    }

    @Override
    public BaseResult parseData(org.json.JSONObject json) throws JSONException {
        return this.parseResult(json);
    }

    public ApiResult buildRequest(UserDetailParams params) {
        // basic url
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append(ApiSigner.getBaseUrl());

        requestBuilder.append("/user/getUserDetailInfo").append("?");
        // common params
        requestBuilder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));

        // customer params
        requestBuilder.append("&").append("targetUID=").append(params.targetUserId);

        // targetUserId is appended as given, so a null id is written as the text "null".
        String request = requestBuilder.toString();
        // Signing comes after targetUID, so the id is covered by it.
        request = ApiSigner.sign(request);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = request;
        return result;
    }

    public UserDetailResult parseResult(org.json.JSONObject json) throws JSONException {
        UserDetailResult result = new UserDetailResult();
        if (json != null) {
            // A missing or non-object userDetailInfo throws JSONException rather than leaving
            // userDetail null.
            result.userDetail = UserProfileJson.parseUserProfile(json.getJSONObject("userDetailInfo"));
        }

        return result;
    }

    private static final String TAG9 = UserDetailApi.class.getSimpleName();
}
