/*
 * Tells the server this client is online through a signed URL that carries the common parameters
 * and the udid, and discards the reply.
 */
package com.cynotro.pingo.api;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.util.ApiSigner;

import org.json.JSONException;
import org.json.JSONObject;

public class UserOnlineApi extends BaseRequest {

	private static final String TAG47 = UserOnlineApi.class.getSimpleName();
    public static class OnlineRequest extends BaseParam{
        public String udid;
    }

    @Override
    public ApiResult buildRequest(BaseParam param) {
    	// The cast throws ClassCastException for any parameter that is not an OnlineRequest.
    	return buildOnlineUrl((OnlineRequest)param);
    }
    
    public ApiResult buildOnlineUrl(OnlineRequest request) {
    	String baseUrl = ApiSigner.getBaseUrl();
		String requestUrl = baseUrl + "/user/notifyOnline";
		
		StringBuilder builder = new StringBuilder();
		builder.append(requestUrl);
		builder.append("?");
		builder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));
		// The udid is appended as given, before signing, so sign receives it as part of the query.
		builder.append("&udid=").append(request.udid);

        String finalUrl = ApiSigner.sign(builder.toString());

        ApiResult result = new ApiResult();
        result.method = 1;  // parameters go in the url
        result.url = finalUrl;

        return result;
    }
	
	@Override
	public BaseResult parseData(JSONObject json) throws JSONException {
		return parseEmpty(json);
	}
	
	public EmptyResult parseEmpty(JSONObject json) throws JSONException {
		// Returns null for any reply, so a successful call produces no result object.
		return null;
	}
}
