/*
 * Fetches several topics by id in one call: the ids go out as a JSON array in the body, and the
 * reply's topicInfoList is parsed into TopicInfo objects. buildRequest fills method, url and body,
 * and parseResult returns a response whose list is empty, never null, when nothing usable comes
 * back. The generic overrides cast to MultiTopicParams and forward.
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
import com.cynotro.common.config.ServerUrls;

public class MultiTopicRequest extends BaseRequest {

	private static final String TAG = MultiTopicRequest.class.getSimpleName();
	
	public static class MultiTopicParams extends BaseParam {
		public List<String> topicIds;
	}
	
	public static class MultiTopicResponse extends BaseResult {
		public List<TopicInfo> topics = new ArrayList<TopicInfo>();
	}
	

	@Override
	public ApiResult buildRequest(BaseParam params) {
		return buildRequest((MultiTopicParams) params);
	}
	
	@Override
	public BaseResult parseData(JSONObject jsonResponse) throws JSONException {
		return parseResult(jsonResponse);
	}

	/**
	 * Copies the ids in order into a new JSONArray; a null list yields null, while an empty list
	 * yields an empty array.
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
	
	public ApiResult buildRequest(MultiTopicParams params) {
		ApiResult response = new ApiResult();
		
		response.method = 2;
		// The host comes from ServerUrls.getApiUrl, not from ApiSigner.getBaseUrl as in the
		// query-string requests.
		response.url = ServerUrls.getApiUrl() + "/topic/getMultiTopicEx";
		
		Logger.debug(TAG, "response : " + response.url);
		
		JSONObject jsonRequest = new JSONObject();
		
		try {
			ApiSigner.addCommonParams(AppContext.getCommonParams(), jsonRequest);

			JSONArray array = toJsonArray(params.topicIds);
			
			// When topicIds is null the array is null, and org.json's put with a null value
			// removes the key, so the body then has no topicIDList.
			jsonRequest.put("topicIDList", array);
			// The key is signed from the first id only, or from null when the list is null or
			// empty; e.g. ["t1","t2"] signs "t1".
			jsonRequest.put("key", ApiSigner.signKey(params.topicIds!=null&&params.topicIds.size()>0? params.topicIds.get(0):null));
			
			response.body = jsonRequest.toString();
			
		} catch (JSONException e) {
			response.url = "";
		}
		
		return response;
		
	}
	
	public MultiTopicResponse parseResult(JSONObject jsonResponse) throws JSONException {
		MultiTopicResponse response = new MultiTopicResponse();
		
		// The do-while(false) block lets each break jump straight to the return, leaving topics
		// empty.
		do {
			if (jsonResponse==null) {
				break;
			}
			
			// getJSONArray throws JSONException when topicInfoList is absent, so that case
			// propagates instead of reaching the break.
			JSONArray jsonTopics = jsonResponse.getJSONArray("topicInfoList");
			
			if (jsonTopics==null || jsonTopics.length()<=0) {
				break;
			}
			
			int count = jsonTopics.length();
			
			for(int i=0; i<count; i++) {
				JSONObject jsonTopic = jsonTopics.getJSONObject(i);
				
				// Entries for which parseTopic returns null are skipped, so topics can be shorter
				// than the array.
				TopicInfo topicInfo = TopicJson.parseTopic(jsonTopic);
				
				if (topicInfo!=null) {
					response.topics.add(topicInfo);
				}
			}
			
		} while(false);
		
		return response;
	}
}
