/*
 * Builds a signed query-string request that reports a topic with a reason to /topic/complainTopic.
 * No field of the reply is read. The generic overrides cast to ComplainTopicParams and forward.
 */
package com.cynotro.pingo.request.topic;

import java.net.URLEncoder;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.util.ApiSigner;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplainTopicRequest extends BaseRequest {

	private static final String TAG = ComplainTopicRequest.class.getSimpleName();
	
	public static class ComplainTopicParams extends BaseParam {
		public String topicId;
		public String reason;
	}
	
	@Override
	public ApiResult buildRequest(BaseParam params) {
		return buildRequest((ComplainTopicParams) params);
	}

	@Override
	public BaseResult parseData(JSONObject jsonResponse) throws JSONException {
		return parseResult(jsonResponse);
	}

	public ApiResult buildRequest(ComplainTopicParams params) {
		ApiResult response = new ApiResult();
		
		StringBuilder builder = new StringBuilder();
		
		builder.append(ApiSigner.getBaseUrl());
		builder.append("/topic/complainTopic");
		builder.append("?");
		builder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));
		builder.append("&topicID=").append(params.topicId);
		// reason is the only value passed through URLEncoder, so spaces become + and & becomes %26
		// instead of splitting the query; a null reason makes encode throw NullPointerException.
		builder.append("&reason=").append(URLEncoder.encode(params.reason));
		
		// sign is given the string after encoding, so it sees the encoded reason.
		String url = ApiSigner.sign(builder.toString());
		
		response.method = 1;
		response.url = url;
		
		return response;
	}
	
	/**
	 * Returns null for every reply, so parseData hands its caller null rather than an EmptyResult
	 * instance.
	 */
	public EmptyResult parseResult(JSONObject jsonResponse) throws JSONException {
		return null;
	}
}
