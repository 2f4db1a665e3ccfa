/*
 * Logs in with a mobile number and an SMS verification code. buildRequest writes both into a
 * signed /user/mobileLoginAccount URL. parseResult reads back the user profile, a session id and
 * token, and two optional flags.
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

import java.net.URLEncoder;

import org.json.JSONException;

/**
 * 手机登录 接口
 * 
 */
public class MobileLoginApi extends BaseRequest {

    public static class MobileLoginParams extends BaseParam {
        public String mobileNum;   // 手机号码
        public String verifyCode;   // 短信验证码
    }

    public static class MobileLoginResult extends BaseResult {
        public static final int MOBILE_STATE_0 = 0;
        public static final int MOBILE_STATE_1 = 1;
        public static final int MOBILE_STATE_2 = 2;
        public static final int MOBILE_STATE_3 = 3;
        public static final int MOBILE_STATE_4 = 4;
        public static final int MOBILE_STATE_5 = 5;

        public String sessionId;
        public String sessionToken;
        public UserInfo userInfo;       // 用户信息
        public int firstLogin;          // 是否是第一次登陆
        public int isIntegrated;

    }

    public MobileLoginApi() {

    }
    @Override
    public ApiResult buildRequest(BaseParam param) {
        // Any param other than a MobileLoginParams makes this cast throw ClassCastException.
        return this.buildRequest((MobileLoginParams) param);
    }

    @Override
    public BaseResult parseData(org.json.JSONObject json) throws JSONException {
        return this.parseResult(json);
    }

    public ApiResult buildRequest(MobileLoginParams params) {
        // basic url
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append(ApiSigner.getBaseUrl());

        requestBuilder.append("/user/mobileLoginAccount").append("?");
        // common params
        requestBuilder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));

        // customer params
        requestBuilder.append("&").append("mobileNum=").append(URLEncoder.encode(params.mobileNum));
        // mobileNum is form-encoded, so a leading '+' is sent as %2B and a null number throws from
        // URLEncoder.encode. verifyCode is appended as given.
        requestBuilder.append("&").append("verifyCode=").append(params.verifyCode);

        String request = requestBuilder.toString();
        // Signing runs on the URL with both custom parameters in place.
        request = ApiSigner.sign(request);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = request;
        return result;
    }

    public MobileLoginResult parseResult(org.json.JSONObject json) throws JSONException {
        MobileLoginResult result = new MobileLoginResult();

        // userInfo, sessionID and sessionToken are required and throw JSONException when missing.
        // firstLogin and isIntegrated fall back to 0, so a response without them reads as 0.
        result.userInfo = UserProfileJson2.parseUserProfile(json.getJSONObject("userInfo"));
        result.sessionId = json.getString("sessionID");
        result.sessionToken = json.getString("sessionToken");
        result.firstLogin = json.optInt("firstLogin", 0);
        result.isIntegrated = json.optInt("isIntegrated", 0);

        return result;
    }

    private static final String TAG7 = MobileLoginApi.class.getSimpleName();
}
