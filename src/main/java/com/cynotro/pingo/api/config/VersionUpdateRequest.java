/*
 * Checks for an app update with a signed GET and maps the flat JSON reply onto
 * VersionUpdateResponse. Every field is read with an opt method, so a missing key yields 0, 0L,
 * false or an empty string instead of an exception. postDelayedResult skips the network entirely.
 * It hands the listener the fixed response built by VersionUpdateHandler after 500 ms.
 */
package com.cynotro.pingo.api.config;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.util.ConvertUtils;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyParam;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.util.ApiSigner;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdateRequest extends BaseRequest {
    private static final String TAG = VersionUpdateRequest.class.getSimpleName();

    @Override
    public ApiResult buildRequest(BaseParam baseParam) {
        // Throws ClassCastException unless the param is an EmptyParam.
        return buildRequest((EmptyParam) baseParam);
    }

    @Override
    public BaseResult parseData(JSONObject jsonObject) throws JSONException {
        return parseResponse(jsonObject);
    }

    private void postDelayedResult(ResponseListener<VersionUpdateResponse> listener) {
        VersionUpdateHandler handler = new VersionUpdateHandler(this, listener);
        // The what value 0 is not inspected by the handler; the delay runs on the current thread's
        // looper.
        handler.sendEmptyMessageDelayed(0, 500L);
    }


    public ApiResult buildRequest(EmptyParam param) {
        // Only the common params are sent; nothing user-specific is added before signing.
        String url = ApiSigner.getBaseUrl() + "/client/updateVersion?" + ApiSigner.getCommonParams(AppContext.getContext());

        url = ApiSigner.sign(url);

        ApiResult apiResult = new ApiResult();
        // GET
        apiResult.method = 1;
        apiResult.url = url;

        return apiResult;
    }

    public VersionUpdateResponse parseResponse(JSONObject jsonObject) throws JSONException {
        VersionUpdateResponse response = new VersionUpdateResponse();

        // hasUpdate arrives as an int and is converted through ConvertUtils.toBoolean.
        response.hasUpdate = ConvertUtils.toBoolean(jsonObject.optInt("hasUpdate"));
        response.updateVersion = jsonObject.optString("updateVersion");
        response.updateVersionCode = jsonObject.optInt("updateVersionCode");
        response.updateSize = jsonObject.optLong("updateSize");
        response.updateUrl = jsonObject.optString("updateUrl");
        response.updateMsg = jsonObject.optString("updateMsg");
        // optBoolean accepts a JSON boolean or the strings "true"/"false". Anything else,
        // including the number 1 or a missing key, yields false.
        response.forbidden = jsonObject.optBoolean("isForbidden");

        return response;
    }

    public static class VersionUpdateResponse extends BaseResult {

        public boolean hasUpdate;
        public String updateVersion;
        public int updateVersionCode;
        public long updateSize;
        public String updateUrl;
        public String updateMsg;
        public boolean forbidden;
    }
}
