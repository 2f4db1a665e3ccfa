/*
 * Searches users by keyword, one page per signed GET. keyword, type, baseSortValue and requestCnt
 * are appended after the common params and then the whole URL is signed. The reply gives isEnd,
 * sortValue and a "searchUserInfoList" array parsed by FansParser into UserRank items.
 * UserRecommendRequest parses that same array the same way.
 */
package com.cynotro.pingo.api.user2;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.FansParser;
import com.cynotro.pingo.model.UserRank;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSearchRequest extends BaseRequest {

    private static final String TAG = UserSearchRequest.class.getSimpleName();

    @Override
    public ApiResult buildRequest(BaseParam baseParam) {
        // Throws ClassCastException unless the param is a UserSearchParams.
        return buildRequest((UserSearchParams) baseParam);
    }

    @Override
    public BaseResult parseData(JSONObject jsonObject) throws JSONException {
        return parseResponse(jsonObject);
    }

    public ApiResult buildRequest(UserSearchParams params) {

        String urlBuilder = ApiSigner.getBaseUrl() +
                "/user/searchUser?" +
                ApiSigner.getCommonParams(AppContext.getContext()) +
                "&keyword=" + URLEncoder.encode(params.keyword) +
                "&type=" + params.type +
                "&baseSortValue=" + params.baseSortValue +
                "&requestCnt=" + params.requestCnt;
        // Signing happens after the encoded keyword is in place, so the signature covers the
        // encoded form.
        urlBuilder = ApiSigner.sign(urlBuilder);
        Logger.debug(TAG, "requestUrl" + urlBuilder);

        ApiResult apiResult = new ApiResult();
        // GET
        apiResult.method = 1;
        apiResult.url = urlBuilder;
        return apiResult;
    }

    public UserSearchResponse parseResponse(JSONObject jsonObject) throws JSONException {
        UserSearchResponse userSearchResponse = new UserSearchResponse();
        // getInt and getString throw JSONException when "isEnd" or "sortValue" is missing, before
        // the user list is parsed.
        userSearchResponse.isEnd = jsonObject.getInt("isEnd");
        userSearchResponse.sortValue = jsonObject.getString("sortValue");

        // getJSONArray throws JSONException if "searchUserInfoList" is missing or not an array.
        userSearchResponse.users = FansParser.parseFansList(jsonObject.getJSONArray("searchUserInfoList"));

        return userSearchResponse;
    }


    public static class UserSearchParams extends BaseParam {
        public int type;
        public String keyword;
        public String baseSortValue;
        public int requestCnt;
    }

    /**
     * This is a non-static inner class, so instances exist only through a UserSearchRequest, as
     * parseResponse creates them.
     */
    public class UserSearchResponse extends BaseResult {
        public int isEnd;
        public String sortValue;
        public List<UserRank> users;
    }
}
