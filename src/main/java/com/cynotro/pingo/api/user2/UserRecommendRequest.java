/*
 * Fetches recommended users with a signed GET that carries only the common params. The reply's
 * "searchUserInfoList" array is parsed by FansParser into UserRank items. UserSearchRequest uses
 * the same key and parser but adds paging fields.
 */
package com.cynotro.pingo.api.user2;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyParam;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.FansParser;
import com.cynotro.pingo.model.UserRank;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRecommendRequest extends BaseRequest {

    private static final String TAG = UserRecommendRequest.class.getSimpleName();

    @Override
    public ApiResult buildRequest(BaseParam baseParam) {
        // Throws ClassCastException unless the param is an EmptyParam.
        return buildRequest((EmptyParam) baseParam);
    }

    @Override
    public BaseResult parseData(JSONObject jsonObject) throws JSONException {
        return parseResponse(jsonObject);
    }

    public ApiResult buildRequest(EmptyParam param) {

        String urlBuilder = ApiSigner.getBaseUrl() +
                "/user/listRecommendUser?" +
                ApiSigner.getCommonParams(AppContext.getContext());
        // The signed string replaces the unsigned one, and that signed value becomes the request
        // URL.
        urlBuilder = ApiSigner.sign(urlBuilder);
        Logger.debug(TAG, "requestUrl" + urlBuilder);

        ApiResult apiResult = new ApiResult();
        // GET
        apiResult.method = 1;
        apiResult.url = urlBuilder;
        return apiResult;
    }

    public UserRecommendResponse parseResponse(JSONObject jsonObject) throws JSONException {
        UserRecommendResponse userRecommendResponse = new UserRecommendResponse();
        // getJSONArray throws JSONException if "searchUserInfoList" is missing or not an array.
        userRecommendResponse.users = FansParser.parseFansList(jsonObject.getJSONArray("searchUserInfoList"));

        return userRecommendResponse;
    }

    /**
     * This is a non-static inner class, so each instance is tied to a UserRecommendRequest, as in
     * parseResponse.
     */
    public class UserRecommendResponse extends BaseResult {
        public List<UserRank> users;
    }
}
