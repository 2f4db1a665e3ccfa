/*
 * Builds a signed query-string request to /topic/listOnlineBottleTopic and parses one page of
 * topics from the reply. Each call sends baseSortValue, order, requestCnt, setRead and listType as
 * query values; the reply brings back isEnd, sortValue and topicInfoList. Every reply field is
 * read with opt calls, so missing fields give defaults and an empty list. The generic overrides
 * cast to OnlineBottleTopicParams and forward.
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

public class OnlineBottleTopicRequest extends BaseRequest {

	private static final String TAG = OnlineBottleTopicRequest.class.getSimpleName();
	
	/**
	 * setRead starts at 1 and is always sent. The ORDER_ constants give 0 and 1 for order, and
	 * LIST_TYPE_DEFAULT gives 1 for listType, but neither field is checked, so any int is
	 * appended.
	 */
	public static class OnlineBottleTopicParams extends BaseParam {
		public String baseSortValue;
		public int order;
		public int requestCnt;
		public int setRead = 1;
		public int listType;
		
		public static final int ORDER_ASC = 0;
		public static final int ORDER_DESC = 1;
		public static final int LIST_TYPE_DEFAULT = 1;
	}
	
	public static class OnlineBottleTopicResponse extends BaseResult {
		public int isEnd;
		public String sortValue;
		public List<TopicInfo> topics = new ArrayList<TopicInfo>();
		
		public static final int STATE_NONE = 0;
		public static final int STATE_DONE = 1;
		public static final int STATE_FAILED = -1;
	}
	
	@Override
	public ApiResult buildRequest(BaseParam params) {
		return buildRequest((OnlineBottleTopicParams) params);
	}
	
	@Override
	public BaseResult parseData(JSONObject jsonResponse) throws JSONException {
		return parseResult(jsonResponse);
	}

	public ApiResult buildRequest(OnlineBottleTopicParams params) {
		ApiResult response = new ApiResult();
		
		StringBuilder builder = new StringBuilder();
		
		builder.append(ApiSigner.getBaseUrl());
		builder.append("/topic/listOnlineBottleTopic");
		builder.append("?");
		builder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));
		// A null baseSortValue is appended as the four letters null, because StringBuilder.append
		// writes a null String that way.
		builder.append("&baseSortValue=").append(params.baseSortValue);
		builder.append("&order=").append(params.order);
		builder.append("&requestCnt=").append(params.requestCnt);
		builder.append("&setRead=").append(params.setRead);
		builder.append("&listType=").append(params.listType);
		
		// sign receives the whole URL with all five fields already appended.
		String url = ApiSigner.sign(builder.toString());
		
		response.method = 1;
		response.url = url;
		
		Logger.debug(TAG, "response : " + url);
		
		return response;
	}
	
	public OnlineBottleTopicResponse parseResult(JSONObject jsonResponse) throws JSONException {
		OnlineBottleTopicResponse response = new OnlineBottleTopicResponse();
		
		// optInt and optString fall back to 0 and an empty string when isEnd or sortValue is
		// missing or of the wrong type, so these two lines do not throw.
		response.isEnd = jsonResponse.optInt("isEnd");
		response.sortValue = jsonResponse.optString("sortValue");
		
		do {
			// optJSONArray returns null for a missing or non-array topicInfoList, which the check
			// below turns into an empty topics list.
			JSONArray jsonTopics = jsonResponse.optJSONArray("topicInfoList");
			
			if (jsonTopics==null || jsonTopics.length()<=0) {
				break;
			}
			
			int count = jsonTopics.length();
			
			for(int i=0; i<count; i++) {
				// getJSONObject throws JSONException when an element is not an object, which
				// aborts the whole parse.
				JSONObject jsonTopic = jsonTopics.getJSONObject(i);
				
				// Entries for which parseTopic returns null are skipped.
				TopicInfo topicInfo = TopicJson.parseTopic(jsonTopic);
				
				if (topicInfo != null) {
					response.topics.add(topicInfo);
				}
				
			}
		} while(false);
		
		return response;
	}
}
