/*
 * Sends an image URL in a JSON body to the /sticker/getBeautySticker_v2 endpoint and parses the
 * score and text overlay that come back. Unlike the first version, the parameters travel in the
 * body with a key derived from the image URL, rather than in a signed query string. The generic
 * overrides cast and forward, so callers must pass a BeautyStickerV2Params.
 */
package com.cynotro.pingo.request.topic;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.TextOverlayJson;
import com.cynotro.pingo.model.PostState;
import com.cynotro.pingo.model.SubjectBrief;

public class BeautyStickerV2Request extends BaseRequest {

	private static final String TAG = BeautyStickerV2Request.class.getSimpleName();
	
	public static class BeautyStickerV2Params extends BaseParam {
		public String imageUrl;
	}
	
	public static class BeautyStickerV2Response extends BaseResult {
		public int beauty;
		public PostState beautyInfo;
		public List<SubjectBrief> stickers;
	}

	@Override
	public ApiResult buildRequest(BaseParam params) {
		return buildRequest((BeautyStickerV2Params) params);
	}

	@Override
	public BaseResult parseData(JSONObject jsonResponse) throws JSONException {
		return parseResult(jsonResponse);
	}

	/**
	 * The method and url are set before the body is built, so if filling the body throws, the
	 * result still has method 2, its url is replaced by an empty string and body stays unset.
	 */
	public ApiResult buildRequest(BeautyStickerV2Params params) {
		ApiResult response = new ApiResult();
		
		response.method = 2;
		response.url = ApiSigner.getBaseUrl() + "/sticker/getBeautySticker_v2";
		
		Logger.debug(TAG, "response : " + response.url);
		
		JSONObject jsonRequest = new JSONObject();
		
		try {
			// Common parameters go into the same top-level JSON object as imageUrl and key.
			ApiSigner.addCommonParams(AppContext.getCommonParams(), jsonRequest);

			jsonRequest.put("imageUrl", params.imageUrl);
			// The key is computed from imageUrl alone, so changing the image changes the key.
			jsonRequest.put("key", ApiSigner.signKey(params.imageUrl));
			
			response.body = jsonRequest.toString();
			
		} catch (JSONException e) {
			response.url = "";
		}
		
		return response;
	}
	
	/**
	 * Reads the same two fields as the first version; a missing beauty or beautyStickerInfo throws
	 * JSONException to the caller of parseData.
	 */
	public BeautyStickerV2Response parseResult(JSONObject jsonResponse) throws JSONException {
		BeautyStickerV2Response response = new BeautyStickerV2Response();
		
		response.beauty = jsonResponse.getInt("beauty");
		response.beautyInfo = TextOverlayJson.parseTextOverlay(jsonResponse.getJSONObject("beautyStickerInfo"));
		
		return response;
	}
}
