/*
 * Builds a signed request for the boot flash endpoint, with its parameters in the URL, and parses
 * the reply into a BootFlashResult whose flash field comes from BootFlashJson. The URL is the base
 * URL, the path, "?" and the common parameters, and ApiSigner.sign then runs over the whole
 * string.
 */
package com.cynotro.pingo.api;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.model.TimeRangeKey;
import com.cynotro.pingo.json.BootFlashJson;

import org.json.JSONException;
import org.json.JSONObject;

public class BootFlashApi extends BaseRequest {

    /**
     * A non-static inner class, so each instance needs an enclosing BootFlashApi; parseFlash
     * supplies one.
     */
    public class BootFlashResult extends BaseResult {
        public TimeRangeKey flash;
    }

    @Override
    public BaseResult parseData(JSONObject json) throws JSONException {
        return parseFlash(json);
    }

    @Override
    public ApiResult buildRequest(BaseParam param) {
        // build the url
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ApiSigner.getBaseUrl());
        stringBuilder.append("/client/getBootFlash");
        stringBuilder.append("?");
        stringBuilder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));

        // Signing happens after every parameter is appended, so sign receives the complete query
        // string.
        String url = ApiSigner.sign(stringBuilder.toString());

        ApiResult result = new ApiResult();
        result.method = 1;  // parameters go in the url
        result.url = url;
        return result;
    }

    public BootFlashResult parseFlash(JSONObject json) throws JSONException {
        BootFlashResult result = new BootFlashResult();
        result.flash = BootFlashJson.parseBootFlash(json);
        return result;
    }
}
