/*
 * Requests one page of users attached to a subject and parses them, along with the paging values.
 * Each user entry is turned into a UserInfo by UserProfileJson2. The page size is the private
 * PAGE_SIZE constant. No state is kept between building and parsing, so each call stands alone.
 */
package com.cynotro.pingo.subject2;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.UserProfileJson2;
import com.cynotro.pingo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 获取专题下面的用户列表
public class SubjectUserRequest extends BaseRequest {
    private static final String TAG = SubjectUserRequest.class.getSimpleName();

    /**
     * Private, so callers cannot read the page size. Every request asks for 20 users.
     */
    private static final int PAGE_SIZE = 20;

    public static class SubjectUserParams extends BaseParam {

        // 专题id
        public String subjectId;

        // 排序方式
        public int order = 1;

        // 排序参考值
        public String baseSortValue;

        // 每页请求的数量
        public int pageSize;
    }

    public static class SubjectUserResponse extends BaseResult {

        // 用户列表
        public List<UserInfo> userInfoList;

        // 是否终点，1表示列表末尾
        public int isEnd;

        // 排序值
        public String sortValue;
    }

    @Override
    public ApiResult buildRequest(BaseParam params) {
        // Any other BaseParam subtype fails here with a ClassCastException.
        return this.buildRequest((SubjectUserParams)params);
    }

    @Override
    public BaseResult parseData(JSONObject jsonData) throws JSONException {
        return this.parseResponse(jsonData);
    }

    public ApiResult buildRequest(SubjectUserParams params) {

        String host = ApiSigner.getBaseUrl();
        String baseParameter = ApiSigner.getCommonParams(AppContext.getContext());
        String subject = "&subjectID=" + params.subjectId;
        // SubjectUserParams starts order at 1, so a caller that never sets it sends order=1.
        String order = "&order=" + params.order;
        String sort = "&baseSortValue=" + params.baseSortValue;
        // requestCnt is always PAGE_SIZE, 20.
        String pageSize = "&requestCnt=" + PAGE_SIZE;
        // The query order is subjectID, order, baseSortValue, requestCnt.
        String url = host + "/subject/listSubjectUser?" + baseParameter + subject + order + sort + pageSize;
        url = ApiSigner.sign(url);

        Logger.log(TAG, "requestUrl" + url);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = url;

        return result;
    }

    public SubjectUserResponse parseResponse(JSONObject jsonObj) throws JSONException {

        SubjectUserResponse response = new SubjectUserResponse();

        if (jsonObj != null) {

            // getJSONArray throws JSONException if userInfoList is missing, before any user is
            // parsed.
            JSONArray jsonArr = jsonObj.getJSONArray("userInfoList");

            List<UserInfo> userInfoList = new ArrayList<UserInfo>();
            // Keeps the reply's order. An empty array gives an empty, non-null list. An element
            // that is not a JSONObject throws ClassCastException.
            for (int i = 0; i < jsonArr.length(); i++) {
                UserInfo userInfo = UserProfileJson2.parseUserProfile((JSONObject)jsonArr.get(i));
                userInfoList.add(userInfo);
            }

            response.userInfoList = userInfoList;
            // Both fields are required after the list has been built. A missing isEnd or sortValue
            // throws, and no response is returned.
            response.isEnd = jsonObj.getInt("isEnd");
            response.sortValue = jsonObj.getString("sortValue");
        }

        // A null jsonObj gives a null userInfoList, isEnd 0 and a null sortValue.
        return response;
    }
}
