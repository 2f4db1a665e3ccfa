/*
 * Fetches the sticker list through a signed URL built from the base URL, the path and the common
 * parameters. The reply's "stickerInfoList" is parsed by StickerParser into a StickerList.
 * buildRequest casts its parameter to EmptyParam.
 */
package com.cynotro.pingo.api;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyParam;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.StickerParser;
import com.cynotro.pingo.topic.post.sticker.Sticker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerListApi extends BaseRequest {

	private static final String TAG21 = StickerListApi.class.getSimpleName();
	
    public static class StickerList extends BaseResult{
        public ArrayList<Sticker> stickers;

        public StickerList() {
            // Starts as an empty list, which is what a null reply returns; otherwise the parser's
            // list replaces it.
            stickers =  new ArrayList<>();
        }
    }

    @Override
    public ApiResult buildRequest(BaseParam param) {
    	return buildListUrl((EmptyParam)param);
    }
    
    public ApiResult buildListUrl(EmptyParam param) {
    	StringBuilder stringBuilder = new StringBuilder();
    	stringBuilder.append(ApiSigner.getBaseUrl());
    	stringBuilder.append("/sticker/listSticker");
    	stringBuilder.append("?");
    	stringBuilder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));

        // Signing runs after every part of the query has been appended.
        String finalUrl = ApiSigner.sign(stringBuilder.toString());

    	ApiResult result = new ApiResult();
    	result.method = 1;  // parameters go in the url
    	result.url = finalUrl;
    	return result;
    }

	@Override
	public BaseResult parseData(JSONObject json) throws JSONException {
		return parseStickers(json);
	}
	
    public StickerList parseStickers(JSONObject json) throws JSONException {
    	StickerList list = new StickerList();
    	if(json != null) {
    		// getJSONArray throws JSONException when "stickerInfoList" is missing, so the caller
    		// gets the exception rather than an empty list.
    		JSONArray array = json.getJSONArray("stickerInfoList");
    		list.stickers = StickerParser.parseStickerList(array);
    	}
    	return list;
    }
}
