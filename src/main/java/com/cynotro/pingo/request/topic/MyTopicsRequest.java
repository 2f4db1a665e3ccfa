/*
 * Sends a list of topic ids as a JSON body to /topic/getMyTopics and parses the reply's
 * topicInfoList with TopicJson.parseTopicWithoutUser. buildRequest fills method, url and body;
 * parseResult returns a response whose list is empty, not null, when the reply is null or the
 * array is empty. The generic overrides cast to MyTopicsParams and forward.
 */
package com.cynotro.pingo.request.topic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.config.ServerUrls;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.TopicJson;
import com.cynotro.pingo.model.TopicInfo;

public class MyTopicsRequest extends BaseRequest {

	private static final String TAG = MyTopicsRequest.class.getSimpleName();
	
	/**
	 * Only topicIds is read by buildRequest; userId is not placed in the body.
	 */
	public static class MyTopicsParams extends BaseParam {
		public List<String> topicIds;
		public String userId;
	}
	
	public static class MyTopicsResponse extends BaseResult {
		public List<TopicInfo> topics = new ArrayList<TopicInfo>();
	}
	

	@Override
	public ApiResult buildRequest(BaseParam params) {
		return buildRequest((MyTopicsParams) params);
	}
	
	@Override
	public BaseResult parseData(JSONObject jsonResponse) throws JSONException {
		return parseResult(jsonResponse);
	}

	/**
	 * Copies ids in order into a new JSONArray; null in gives null out, an empty list gives an
	 * empty array.
	 */
	private JSONArray toJsonArray(List<String> ids) {
		if (ids!=null) {
			JSONArray array = new JSONArray();
			
			for(String id:ids) {
				array.put(id);
			}
			
			return array;
		}
		
		return null;
	}
	
	public ApiResult buildRequest(MyTopicsParams params) {
		ApiResult response = new ApiResult();
		
		response.method = 2;
		// The host comes from ServerUrls.getApiUrl rather than ApiSigner.getBaseUrl.
		response.url = ServerUrls.getApiUrl() + "/topic/getMyTopics";
		
		Logger.debug(TAG, "response : " + response.url);
		
		JSONObject jsonRequest = new JSONObject();
		
		try {
			ApiSigner.addCommonParams(AppContext.getCommonParams(), jsonRequest);

			JSONArray array = toJsonArray(params.topicIds);
			
			// A null array makes org.json's put remove the key, so the body then lacks topicIDList
			// entirely.
			jsonRequest.put("topicIDList", array);
			// Only the first id feeds the key; with a null or empty list signKey receives null.
			// For ["a","b","c"] the key is signKey("a").
			jsonRequest.put("key", ApiSigner.signKey(params.topicIds!=null&&params.topicIds.size()>0? params.topicIds.get(0):null));
			
			response.body = jsonRequest.toString();
			
		} catch (JSONException e) {
			response.url = "";
		}
		
		return response;
	}
	
	public MyTopicsResponse parseResult(JSONObject jsonResponse) throws JSONException {
		MyTopicsResponse response = new MyTopicsResponse();
		
		// Each break in the do-while(false) block skips straight to the return with an empty
		// topics list.
		do {
			if (jsonResponse==null) {
				break;
			}
			
			// A reply without topicInfoList throws JSONException here rather than yielding an
			// empty list.
			JSONArray jsonTopics = jsonResponse.getJSONArray("topicInfoList");
			
			if (jsonTopics==null || jsonTopics.length()<=0) {
				break;
			}
			
			int count = jsonTopics.length();
			
			for(int i=0; i<count; i++) {
				JSONObject jsonTopic = jsonTopics.getJSONObject(i);
				
				// Elements for which parseTopicWithoutUser returns null are skipped, so topics may
				// be shorter than the array.
				TopicInfo topicInfo = TopicJson.parseTopicWithoutUser(jsonTopic);
				
				if (topicInfo!=null) {
					response.topics.add(topicInfo);
				}
			}
			
		} while(false);
		
		return response;
	}
}
