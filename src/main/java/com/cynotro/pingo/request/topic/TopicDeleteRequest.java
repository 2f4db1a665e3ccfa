/*
 * Builds a signed query-string request that deletes one topic by id through
 * /topic/deleteUserTopic. No field of the reply is read. The generic overrides cast to
 * TopicDeleteParams and forward.
 */
package com.cynotro.pingo.request.topic;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;

public class TopicDeleteRequest extends BaseRequest {

	private static final String TAG = TopicDeleteRequest.class.getSimpleName();
	
	public static class TopicDeleteParams extends BaseParam {
		public String topicId;
	}
	
	/**
	 * Holds only the state constants 0, 1 and -1; parseResult never creates an instance.
	 */
	public static class TopicDeleteResponse extends BaseResult {
		public static final int STATE_NONE = 0;
		public static final int STATE_DONE = 1;
		public static final int STATE_FAILED = -1;
	}

	@Override
	public ApiResult buildRequest(BaseParam params) {
		return buildRequest((TopicDeleteParams) params);
	}

	@Override
	public BaseResult parseData(JSONObject jsonResponse) throws JSONException {
		return parseResult(jsonResponse);
	}
	
	public ApiResult buildRequest(TopicDeleteParams params) {
		ApiResult response = new ApiResult();
		
		StringBuilder builder = new StringBuilder();
		
		builder.append(ApiSigner.getBaseUrl());
		builder.append("/topic/deleteUserTopic");
		builder.append("?");
		builder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));
		// topicId is appended as it stands; a null id becomes the text null.
		builder.append("&topicID=").append(params.topicId);
		
		// sign is given the full URL, with the common parameters and topicID included.
		String url = ApiSigner.sign(builder.toString());
		
		response.method = 1;
		response.url = url;
		
		Logger.debug(TAG, "response : " + url);
		
		return response;
	}
	
	/**
	 * Returns null whatever the reply holds, so parseData yields null for this request.
	 */
	public TopicDeleteResponse parseResult(JSONObject jsonResponse) throws JSONException {
		return null;
	}
}
