/*
 * Builds a signed query-string request to /topic/listUserTopic for one target user's topics and
 * parses a page of them. The request carries the target id, baseSortValue, order, requestCnt and
 * two attach values; the reply gives isEnd, sortValue and topicInfoList, parsed with
 * TopicJson.parseTopicWithoutUser. The generic overrides cast to UserTopicParams and forward.
 */
package com.cynotro.pingo.request.topic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.TopicJson;
import com.cynotro.pingo.model.TopicInfo;

public class UserTopicRequest extends BaseRequest {

	public static final String TAG = UserTopicRequest.class.getSimpleName();
	
	/**
	 * targetUid is sent under the key targetUID; attachActionUser and attachActionUserCnt are
	 * passed through as plain ints without checks.
	 */
	public static class UserTopicParams extends BaseParam {
		public String targetUid;
		public String baseSortValue;
		public int order;
		public int requestCnt;
		public int attachActionUser;
		public int attachActionUserCnt;
	}
	
	public static class UserTopicResponse extends BaseResult {
		public int isEnd;
		public String sortValue;
		public ArrayList<TopicInfo> topics = new ArrayList<TopicInfo>();
	}
	
	@Override
	public ApiResult buildRequest(BaseParam params) {
		return buildRequest((UserTopicParams) params);
	}
	
	@Override
	public BaseResult parseData(JSONObject jsonResponse) throws JSONException {
		return parseResult(jsonResponse);
	}
	
	public ApiResult buildRequest(UserTopicParams params) {
		ApiResult response = new ApiResult();
		
		StringBuilder builder = new StringBuilder();
		
		builder.append(ApiSigner.getBaseUrl());
		builder.append("/topic/listUserTopic");
		builder.append("?");
		builder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));
		// A null targetUid or baseSortValue is written into the query as the text null.
		builder.append("&targetUID=").append(params.targetUid);
		builder.append("&baseSortValue=").append(params.baseSortValue);
		builder.append("&order=").append(params.order);
		builder.append("&requestCnt=").append(params.requestCnt);
		builder.append("&attachActionUser=").append(params.attachActionUser);
		builder.append("&attachActionUserCnt=").append(params.attachActionUserCnt);
		
		// sign receives the URL with all six fields already in place.
		String url = ApiSigner.sign(builder.toString());
		
		response.method = 1;
		response.url = url;
		
		return response;
	}
	
	public UserTopicResponse parseResult(JSONObject jsonResponse) throws JSONException {
		UserTopicResponse response = new UserTopicResponse();
		
		// The defaults are given explicitly, 0 and an empty string, the same values the
		// one-argument opt calls would use.
		response.isEnd = jsonResponse.optInt("isEnd", 0);
		response.sortValue = jsonResponse.optString("sortValue", "");
		
		do {
			// Unlike isEnd and sortValue, topicInfoList is required: getJSONArray throws
			// JSONException when it is missing, so such a reply fails instead of giving an empty
			// list.
			JSONArray jsonTopics = jsonResponse.getJSONArray("topicInfoList");
			
			if (jsonTopics==null || jsonTopics.length()<=0) {
				break;
			}
			
			int count = jsonTopics.length();
			
			for(int i=0; i<count; i++) {
				// A non-object element throws JSONException here and ends the parse.
				JSONObject jsonTopic = jsonTopics.getJSONObject(i);
				
				TopicInfo info = TopicJson.parseTopicWithoutUser(jsonTopic);
				
				// Each element is added without filtering, so topics has one entry per array
				// element, in array order.
				response.topics.add(info);

			}
			
		} while(false);
		
		return response;
	}
}
