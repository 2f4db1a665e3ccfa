/*
 * Builds a signed query-string request to /topic/listSelectionBottleTopic and parses one page of
 * topics from the reply. The request carries baseSortValue, order and requestCnt; the reply
 * supplies isEnd, sortValue and topicInfoList, all read with opt calls so that missing fields give
 * defaults. The generic overrides cast to SelectionBottleTopicParams and forward.
 */
package com.cynotro.pingo.request.topic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.TopicJson;
import com.cynotro.pingo.model.TopicInfo;

public class SelectionBottleTopicRequest extends BaseRequest {

	private static final String TAG = SelectionBottleTopicRequest.class.getSimpleName();
	
	/**
	 * None of these fields is checked; order and requestCnt are appended as whatever ints they
	 * hold.
	 */
	public static class SelectionBottleTopicParams extends BaseParam {
		public String baseSortValue;
		public int order;
		public int requestCnt;
	}
	
	public static class SelectionBottleTopicResponse extends BaseResult {
		public int isEnd;
		public String sortValue;
		public List<TopicInfo> topics = new ArrayList<TopicInfo>();
	}
	
	@Override
	public ApiResult buildRequest(BaseParam params) {
		return buildRequest((SelectionBottleTopicParams) params);
	}
	
	@Override
	public BaseResult parseData(JSONObject jsonResponse) throws JSONException {
		return parseResult(jsonResponse);
	}

	public ApiResult buildRequest(SelectionBottleTopicParams params) {
		ApiResult response = new ApiResult();
		
		StringBuilder builder = new StringBuilder();
		
		builder.append(ApiSigner.getBaseUrl());
		builder.append("/topic/listSelectionBottleTopic");
		builder.append("?");
		builder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));
		// A null baseSortValue is written into the query as the text null by StringBuilder.append.
		builder.append("&baseSortValue=").append(params.baseSortValue);
		builder.append("&order=").append(params.order);
		builder.append("&requestCnt=").append(params.requestCnt);
		
		String url = ApiSigner.sign(builder.toString());
		
		response.method = 1;
		response.url = url;
		
		Logger.debug(TAG, "response : " + url);
		
		return response;
	}
	
	public SelectionBottleTopicResponse parseResult(JSONObject jsonResponse) throws JSONException {
		SelectionBottleTopicResponse response = new SelectionBottleTopicResponse();
		
		// Missing isEnd gives 0 and missing sortValue gives an empty string, so these reads never
		// throw.
		response.isEnd = jsonResponse.optInt("isEnd");
		response.sortValue = jsonResponse.optString("sortValue");
		
		do {
			// A missing or non-array topicInfoList yields null here, and the break then leaves
			// topics empty.
			JSONArray jsonTopics = jsonResponse.optJSONArray("topicInfoList");
			
			if (jsonTopics==null || jsonTopics.length()<=0) {
				break;
			}
			
			int count = jsonTopics.length();
			
			for(int i=0; i<count; i++) {
				// A non-object element throws JSONException and ends the parse.
				JSONObject jsonTopic = jsonTopics.getJSONObject(i);
				
				// Entries for which parseTopic returns null are left out of topics.
				TopicInfo topicInfo = TopicJson.parseTopic(jsonTopic);
				
				if (topicInfo != null) {
					response.topics.add(topicInfo);
				}
				
			}
		} while(false);
		
		return response;
	}
}
