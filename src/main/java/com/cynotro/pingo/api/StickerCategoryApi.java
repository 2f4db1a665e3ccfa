/*
 * Fetches sticker categories through a signed URL and builds a StickerGroup for each entry of
 * "categoryInfoList". Each group takes its id, its icon URL, an optional title and its stickers;
 * StickerParser builds the stickers from the entry's "stickerList". buildRequest casts its
 * parameter to EmptyParam.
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
import com.cynotro.pingo.topic.post.sticker.StickerGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerCategoryApi extends BaseRequest {

    public static class StickerCategoryList extends BaseResult{
        public ArrayList<StickerGroup> categories;

        public StickerCategoryList() {
            // The list is pre-filled as empty, so a null reply still yields a usable, empty
            // result.
            categories =  new ArrayList<>();
        }
    }

    @Override
    public ApiResult buildRequest(BaseParam param) {
        return buildListUrl((EmptyParam)param);
    }

    public ApiResult buildListUrl(EmptyParam param) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ApiSigner.getBaseUrl());
        stringBuilder.append("/sticker/listStickerCategory");
        stringBuilder.append("?");
        stringBuilder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));

        // The common parameters are appended before sign runs, so it receives the whole query.
        String finalUrl = ApiSigner.sign(stringBuilder.toString());

        ApiResult result = new ApiResult();
        result.method = 1;  // parameters go in the url
        result.url = finalUrl;
        return result;
    }

    @Override
    public BaseResult parseData(JSONObject json) throws JSONException {
        return parseCategories(json);
    }

    public StickerCategoryList parseCategories(JSONObject json) throws JSONException {
        StickerCategoryList list = new StickerCategoryList();
        if (json != null) {
            // getJSONArray throws when the key is missing, so a reply without "categoryInfoList"
            // fails instead of returning an empty list.
            JSONArray categoryArr = json.getJSONArray("categoryInfoList");
            if (categoryArr != null) {
                for (int i=0; i<categoryArr.length(); i++) {
                    JSONObject categoryObj = categoryArr.getJSONObject(i);
                    StickerGroup category = new StickerGroup();
                    // "categoryID", "iconUrl" and "stickerList" are required: a missing one throws
                    // and discards every category parsed so far. A missing "title" becomes an
                    // empty string through optString.
                    category.categoryId = categoryObj.getString("categoryID");
                    category.imageUrl = categoryObj.getString("iconUrl");
                    category.title = categoryObj.optString("title");
                    category.stickers = StickerParser.parseStickerList(categoryObj.getJSONArray("stickerList"));
                    list.categories.add(category);
                }
            }
        }

        return list;
    }

}
