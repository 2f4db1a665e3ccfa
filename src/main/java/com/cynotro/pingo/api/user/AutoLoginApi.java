/*
 * Builds the signed request URL for /user/autoLoginAccount from a stored user id, session id and
 * session token. It reads the response back into a user profile plus a session id and token. The
 * BaseParam and JSONObject overrides are the entry points a BaseRequest caller uses, and they only
 * cast or forward to the typed buildRequest and parseResult.
 */
package com.cynotro.pingo.api.user;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.json.UserProfileJson2;
import com.cynotro.pingo.model.UserInfo;

import org.json.JSONException;

/**
 * 
 * 功能： 用户自动登录的Api
 * 
 */
public class AutoLoginApi extends BaseRequest {

    public static class AutoLoginParams extends BaseParam {
        public String userId;
        public String sessionId;
        public String sessionToken;
    }

    public static class AutoLoginResult extends BaseResult {
        public UserInfo userInfo = new UserInfo();
        public String sessionId;
        public String sessionToken;
    }

    @Override
    public ApiResult buildRequest(BaseParam param) {
        // A param of any other BaseParam type makes this cast throw ClassCastException.
        return this.buildRequest((AutoLoginParams)param);
    }

    @Override
    public BaseResult parseData(org.json.JSONObject json) throws JSONException {
        return this.parseResult(json);
    }

    public ApiResult buildRequest(AutoLoginParams params) {
        // basic url
        StringBuilder requestBuilder = new StringBuilder();
        // The common parameters come right after the '?', so each custom parameter below needs its
        // leading '&'.
        requestBuilder.append(ApiSigner.getBaseUrl());

        requestBuilder.append("/user/autoLoginAccount").append("?");
        // common params
        requestBuilder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));

        // customer params
        requestBuilder.append("&").append("userID=").append(params.userId);
        requestBuilder.append("&").append("sessionID=").append(params.sessionId);
        requestBuilder.append("&").append("sessionToken=").append(params.sessionToken);
        String request = requestBuilder.toString();
        // Signing runs last on the complete URL, so every parameter appended above is in the
        // string passed to ApiSigner.sign; anything appended after it would not be.
        request = ApiSigner.sign(request);
        
        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = request;
        return result;
    }
    
    public AutoLoginResult parseResult(org.json.JSONObject json) throws JSONException {
        AutoLoginResult result = new AutoLoginResult();
        
        // All three keys are required: a missing userInfo, sessionID or sessionToken throws
        // JSONException out of parseData.
        result.userInfo = UserProfileJson2.parseUserProfile(json.getJSONObject("userInfo"));
        result.sessionId = json.getString("sessionID");
        result.sessionToken = json.getString("sessionToken");
        
        return result;
    }
    
    private static final String TAG2 = AutoLoginApi.class.getSimpleName();
}
