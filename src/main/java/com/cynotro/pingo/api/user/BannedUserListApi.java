/*
 * Builds the signed request URL for /user/listBanUsers for one user id. It turns the response's
 * banUserInfoList array into a list of UserVisit entries. Requests go through buildRequest and
 * responses through parseData, and both forward to the typed methods below.
 */
package com.cynotro.pingo.api.user;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.json.BannedUserJson;
import com.cynotro.pingo.model.UserVisit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 屏蔽用户列表 接口
 *
 */
public class BannedUserListApi extends BaseRequest {

    public static class BannedUserListParams extends BaseParam {
        public String userId;   // 本人id
    }

    public static class BannedUserListResult extends BaseResult {
        /**
         * Starts empty, so a null json gives an empty list rather than null.
         */
        public List<UserVisit> users = new ArrayList<UserVisit>(); //屏蔽用户列表
    }

    public BannedUserListApi() {
        super();
    }

    @Override
    public ApiResult buildRequest(BaseParam param) {
        // The cast throws ClassCastException unless the param is a BannedUserListParams.
        return this.buildRequest((BannedUserListParams)param);
    }

    @Override
    public BaseResult parseData (org.json.JSONObject json) throws JSONException {
        return this.parseResult(json);
    }

    public ApiResult buildRequest(BannedUserListParams params) {
        // basic url
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append(ApiSigner.getBaseUrl());

        requestBuilder.append("/user/listBanUsers").append("?");

        // common params
        requestBuilder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));

        // customer params
        requestBuilder.append("&").append("userID=").append(params.userId);

        String request = requestBuilder.toString();
        // Signing comes after the last parameter, so userID is part of the string passed to
        // ApiSigner.sign.
        request = ApiSigner.sign(request);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = request;
        return result;
    }

    public BannedUserListResult parseResult(org.json.JSONObject json) throws JSONException {
        BannedUserListResult result = new BannedUserListResult();
        if (json != null) {
            // Once json is non-null the array is required: a missing banUserInfoList makes
            // getJSONArray throw JSONException.
            JSONArray array = json.getJSONArray("banUserInfoList");
            int size = array.length();
            for (int i = 0; i < size; i++) {
                // Entries are parsed in array order. One entry that is not a JSON object makes
                // getJSONObject throw and abandons the whole list.
                UserVisit user = BannedUserJson.parseBannedUser(array.getJSONObject(i));
                result.users.add(user);
            }
        }
        return result;
    }

    private static final String TAG6 = BannedUserListApi.class.getSimpleName();
}
