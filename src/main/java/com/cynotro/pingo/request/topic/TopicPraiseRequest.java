/*
 * Pages through the praise entries of one topic with a signed query-string request, and parses
 * userPraiseInfoList into SocialNotice objects through PraiseInfoJson. Requests carry
 * baseSortValue, topicID, order and requestCnt; replies give isEnd, sortValue and the entries.
 * Missing reply fields fall back to defaults and an empty praises list rather than an error. The
 * generic overrides cast to TopicPraiseParams and forward.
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
import com.cynotro.pingo.json.PraiseInfoJson;
import com.cynotro.pingo.model.SocialNotice;

public class TopicPraiseRequest extends BaseRequest {

	private static final String TAG = TopicPraiseRequest.class.getSimpleName();
	
	/**
	 * ORDER_ASC and ORDER_DESC give 0 and 1 for order; the field is not checked before it is
	 * appended.
	 */
	public static class TopicPraiseParams extends BaseParam {
		public String baseSortValue;
		public String topicId;
		public int order;
		public int requestCnt;
		
		public static final int ORDER_ASC = 0;
		public static final int ORDER_DESC = 1;
	}
	
	public static class TopicPraiseResponse extends BaseResult {
		public int isEnd;
		public String sortValue;
		public List<SocialNotice> praises = new ArrayList<SocialNotice>();
		
		public static final int STATE_NONE = 0;
		public static final int STATE_DONE = 1;
		public static final int STATE_FAILED = -1;
	}
	
	@Override
	public ApiResult buildRequest(BaseParam params) {
		return buildRequest((TopicPraiseParams) params);
	}
	
	@Override
	public BaseResult parseData(JSONObject jsonResponse) throws JSONException {
		return parseResult(jsonResponse);
	}

	public ApiResult buildRequest(TopicPraiseParams params) {
		ApiResult response = new ApiResult();
		
		StringBuilder builder = new StringBuilder();
		
		builder.append(ApiSigner.getBaseUrl());
		builder.append("/topic/listTopicPraise");
		builder.append("?");
		builder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));
		builder.append("&baseSortValue=").append(params.baseSortValue);
		// The query key is spelled topicID while the field is topicId; a null id is written as the
		// text null.
		builder.append("&topicID=").append(params.topicId);
		builder.append("&order=").append(params.order);
		builder.append("&requestCnt=").append(params.requestCnt);
		
		// sign receives the URL after all four fields are appended.
		String url = ApiSigner.sign(builder.toString());
		
		response.method = 1;
		response.url = url;
		
		Logger.debug(TAG, "response : " + url);
		
		return response;
	}
	
	public TopicPraiseResponse parseResult(JSONObject jsonResponse) throws JSONException {
		TopicPraiseResponse response = new TopicPraiseResponse();
		
		// optInt and optString give 0 and an empty string when isEnd or sortValue is absent.
		response.isEnd = jsonResponse.optInt("isEnd");
		response.sortValue = jsonResponse.optString("sortValue");
		
		do {
			// optJSONArray returns null when userPraiseInfoList is missing or not an array, and
			// the break then leaves praises empty.
			JSONArray jsonPraises = jsonResponse.optJSONArray("userPraiseInfoList");
			
			if (jsonPraises==null || jsonPraises.length()<=0) {
				break;
			}
			
			int count = jsonPraises.length();
			
			for(int i=0; i<count; i++) {
				// getJSONObject throws JSONException for a non-object element, which aborts the
				// parse.
				JSONObject jsonPraise = jsonPraises.getJSONObject(i);
				
				SocialNotice praise = PraiseInfoJson.parsePraiseInfo(jsonPraise);
				
				// Every element is added in array order with no filtering, so praises has exactly
				// one entry per array element.
				response.praises.add(praise);
			}
		} while(false);
		
		return response;
	}
}
