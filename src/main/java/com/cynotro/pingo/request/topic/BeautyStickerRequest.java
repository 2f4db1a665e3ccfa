/*
 * Builds a signed query-string request for the /sticker/getBeautySticker endpoint from five
 * numeric face values, and parses the reply into a score plus a text overlay. The generic
 * buildRequest and parseData overrides cast and forward to the typed overloads, so the parameter
 * object passed in must be a BeautyStickerParams or the cast throws ClassCastException.
 */
package com.cynotro.pingo.request.topic;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.config.ServerUrls;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.TextOverlayJson;
import com.cynotro.pingo.model.PostState;

public class BeautyStickerRequest extends BaseRequest {

	public static final String TAG = BeautyStickerRequest.class.getSimpleName();
	
	/**
	 * The values are appended to the query as they stand; age is a double, so Java's default
	 * decimal form is used, e.g. 25 becomes 25.0 and 31.5 stays 31.5.
	 */
	public static class BeautyStickerParams extends BaseParam {
		public int beautyApi;
		public int beautyOrg;
		public int sex;
		public double age;
		public int smile;
	}
	
	public static class BeautyStickerResponse extends BaseResult {
		public int beauty;
		public PostState beautyInfo;
	}

	@Override
	public ApiResult buildRequest(BaseParam params) {
		return buildRequest((BeautyStickerParams) params);
	}

	@Override
	public BaseResult parseData(JSONObject jsonResponse) throws JSONException {
		return parseResult(jsonResponse);
	}

	/**
	 * Common parameters come first, then the five fields in a fixed order, and sign receives the
	 * finished string, so any new field has to be appended before that call.
	 */
	public ApiResult buildRequest(BeautyStickerParams params) {
		ApiResult response = new ApiResult();
		
		StringBuilder builder = new StringBuilder();
		
		builder.append(ServerUrls.getApiUrl());
		builder.append("/sticker/getBeautySticker");
		builder.append("?");
		builder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));
		builder.append("&beautyApi=").append(params.beautyApi);
		builder.append("&beautyOrg=").append(params.beautyOrg);
		builder.append("&sex=").append(params.sex);
		builder.append("&age=").append(params.age);
		builder.append("&smile=").append(params.smile);
		
		String url = ApiSigner.sign(builder.toString());
		
		response.method = 1;
		response.url = url;
		
		return response;
	}
	
	/**
	 * getInt and getJSONObject throw JSONException when beauty or beautyStickerInfo is missing, so
	 * a partial reply fails the parse instead of producing defaults.
	 */
	public BeautyStickerResponse parseResult(JSONObject jsonResponse) throws JSONException {
		BeautyStickerResponse response = new BeautyStickerResponse();
		
		response.beauty = jsonResponse.getInt("beauty");
		response.beautyInfo = TextOverlayJson.parseTextOverlay(jsonResponse.getJSONObject("beautyStickerInfo"));
		
		return response;
	}
}
