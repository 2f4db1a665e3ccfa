/*
 * Builds the request that marks a range of a user's messages as read, and ignores the reply. The
 * request is a JSON body with the common parameters, the message type, the read range and a key
 * signed over those three values. parseData always returns null through parseEmpty.
 */
package com.cynotro.pingo.api;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.config.ServerUrls;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.util.ApiSigner;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadMessageApi extends BaseRequest {

	private static final String TAG46 = ReadMessageApi.class.getSimpleName();

    /**
     * readStart and readEnd are sent as "setReadStartValue" and "setReadEndValue", the same keys
     * that MessageListApi reads back.
     */
    public static class ReadMessageRequest extends BaseParam{
        /** 消息类型 */
        public int msgType;
        public int readStart;
        public int readEnd;
        public String key;
    }

    @Override
    public ApiResult buildRequest(BaseParam param) {
    	return buildReadRequest((ReadMessageRequest)param);
    }

    public ApiResult buildReadRequest(ReadMessageRequest request) {
        ApiResult result = new ApiResult();
        result.method = 2;  // parameters go in the JSON body
        
        String path = ServerUrls.getMsUrl() + "/message/readUserMessage";
        result.url = path;
        Logger.log(TAG46, "response : " + result.url);
        
        JSONObject json = new JSONObject();
        try {
            ApiSigner.addCommonParams(AppContext.getCommonParams(), json);
            json.put("msgType", request.msgType);
            json.put("setReadEndValue", request.readEnd);
            json.put("setReadStartValue", request.readStart);
            // The key input is type, start, end in that order, whatever the put order above: type
            // 2, start 10 and end 15 give "21015".
            json.put("key", ApiSigner.signKey("" + request.msgType + request.readStart + request.readEnd));
            result.body = json.toString();
        } catch (JSONException e) {
            // On failure the url is empty and no body is set.
            result.url = "";
            return result;
        }

        return result;
    }
	
	@Override
	public BaseResult parseData(JSONObject json) throws JSONException {
		return parseEmpty(json);
	}
	
	public EmptyResult parseEmpty(JSONObject json) throws JSONException {
		// Returns null for every reply, so callers get no result object.
		return null;
	}
}
