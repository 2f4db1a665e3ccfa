/*
 * Builds the signed request URL for /user/mobileLoginAccountVerify from a mobile number alone. The
 * response body is not read, and parseResult returns null.
 */
package com.cynotro.pingo.api.user;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyResult;

import java.net.URLEncoder;

import org.json.JSONException;

/**
 * 手机登录验证 接口
 *
 */
public class MobileLoginVerifyApi extends BaseRequest {

    public static class MobileLoginVerifyParams extends BaseParam {
        public String mobileNum;   // 手机号码
    }

    public MobileLoginVerifyApi() {

    }
    @Override
    public ApiResult buildRequest(BaseParam param) {
        // The cast throws ClassCastException unless the param is a MobileLoginVerifyParams.
        return this.buildRequest((MobileLoginVerifyParams) param);
    }

    @Override
    public BaseResult parseData(org.json.JSONObject json) throws JSONException {
        return this.parseResult(json);
    }

    public ApiResult buildRequest(MobileLoginVerifyParams params) {
        // basic url
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append(ApiSigner.getBaseUrl());

        requestBuilder.append("/user/mobileLoginAccountVerify").append("?");
        // common params
        requestBuilder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));

        // customer params
        requestBuilder.append("&").append("mobileNum=").append(URLEncoder.encode(params.mobileNum));

        // The number is form-encoded above, so a leading '+' becomes %2B. A null mobileNum throws
        // from URLEncoder.encode before this point.
        String request = requestBuilder.toString();
        // The signature covers the finished URL, including mobileNum.
        request = ApiSigner.sign(request);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = request;
        return result;
    }

    public EmptyResult parseResult(org.json.JSONObject json) throws JSONException {
        return null;
    }

    private static final String TAG8 = MobileLoginVerifyApi.class.getSimpleName();
}
