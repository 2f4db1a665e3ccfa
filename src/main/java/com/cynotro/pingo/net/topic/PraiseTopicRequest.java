/*
 * Builds the signed request that praises one topic. The BaseRequest overrides cast or delegate to
 * typed methods: buildRequest appends the path, common parameters and topic id to the base URL and
 * then signs the whole URL.
 */
package com.cynotro.pingo.net.topic;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.util.ApiSigner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Praise of one topic. All parameters travel in the query string.
 */
public class PraiseTopicRequest extends BaseRequest {

	public static class PraiseTopicParams extends BaseParam {
		public String topicId;
	}

	@Override
	public ApiResult buildRequest(BaseParam params) {
		// Any other BaseParam subclass throws ClassCastException here.
		return buildRequest((PraiseTopicParams) params);
	}

	@Override
	public BaseResult parseData(JSONObject jsonResponse) throws JSONException {
		return parseResult(jsonResponse);
	}

	public ApiResult buildRequest(PraiseTopicParams params) {
		ApiResult response = new ApiResult();

		StringBuilder builder = new StringBuilder();
		builder.append(ApiSigner.getBaseUrl());
		builder.append("/topic/praiseTopic");
		builder.append("?");
		builder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));
		builder.append("&topicID=").append(params.topicId);

		response.method = 1;
		// Signing comes last, over the full URL with every query parameter, so nothing may be
		// appended after it.
		response.url = ApiSigner.sign(builder.toString());

		return response;
	}

	public EmptyResult parseResult(JSONObject jsonResponse) throws JSONException {
		return null;
	}
}
