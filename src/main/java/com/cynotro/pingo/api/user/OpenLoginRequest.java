/*
 * Builds a signed GET to /user/openLoginAccount that exchanges a third-party open id and access
 * token for a session. It then parses the session and user profile from the reply. The query is
 * the common parameters followed by openType, openID and accessToken, and the whole URL is then
 * passed through ApiSigner.sign.
 */
package com.cynotro.pingo.api.user;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.json.UserProfileJson2;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenLoginRequest extends BaseRequest {

    private static final String className = OpenLoginRequest.class.getSimpleName();

    @Override
    public ApiResult buildRequest(BaseParam param) {
        OpenLoginParam exchangeTokenParam = (OpenLoginParam)param;

        return buildOpenLoginRequest(exchangeTokenParam);
    }

    @Override
    public BaseResult parseData(JSONObject json) throws JSONException {
        return parseOpenLoginResult(json);
    }


    public ApiResult buildOpenLoginRequest(OpenLoginParam param) {
        String apiDomain = ApiSigner.getBaseUrl();

        String commonParam = ApiSigner.getCommonParams(AppContext.getContext());
        // Values are appended as they are, without URL encoding. A null openId or accessToken
        // becomes the text "null".
        String openTypeParam = "&openType=" + param.openType;
        String openIDParam = "&openID=" + param.openId;
        String accessTokenParam = "&accessToken=" + param.accessToken;

        String p = apiDomain + "/user/openLoginAccount?" + commonParam + openTypeParam + openIDParam + accessTokenParam;
        // Signing happens after the query is complete, so a parameter appended later would not be
        // part of what sign received.
        p = ApiSigner.sign(p);

        ApiResult result = new ApiResult();
        result.method = 1; // GET
        result.url = p;

        return result;
    }

    public OpenLoginResult parseOpenLoginResult(JSONObject json) throws JSONException {
        OpenLoginResult openLoginResult = new OpenLoginResult();

        // userInfo, sessionID and sessionToken are required. A missing one throws JSONException,
        // which parseResponse turns into resultCode -1.
        JSONObject userInfo = json.getJSONObject("userInfo");
        openLoginResult.userInfo = UserProfileJson2.parseUserProfile(userInfo);

        openLoginResult.sessionId = json.getString("sessionID");
        openLoginResult.sessionToken = json.getString("sessionToken");
        // firstLogin and isIntegrated default to 0 when absent.
        openLoginResult.firstLogin = json.optInt("firstLogin", 0);
        openLoginResult.integrated = json.optInt("isIntegrated", 0);

        return openLoginResult;
    }


    public static class OpenLoginParam extends BaseParam {

        // 来自哪个平台的open id： 0=qq, 1=weibo, 2=wechat
        public int openType;

        public String openId;
        public String accessToken;

        /**
         * These values match the openType codes written into the query.
         */
        public static final int openTypeQq = 0;
        public static final int openTypeWeibo = 1;
        public static final int openTypeWechat = 2;

    }

    public static class OpenLoginResult extends BaseResult {

        /**
         * Starts as an empty UserInfo and is replaced by the parsed profile.
         */
        public UserInfo userInfo = new UserInfo();
        public String sessionId;
        public String sessionToken;
        public int firstLogin;
        public int integrated;

    }
}
