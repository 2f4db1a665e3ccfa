/*
 * Requests a page of subjects with full details. It sends only baseSortValue and requestCnt after
 * the common parameters and parses count, isEnd and the subject list. No parameters are stored, so
 * parsing does not depend on an earlier buildRequest. count and isEnd are read leniently, while
 * the list is strictly required.
 */
package com.cynotro.pingo.subject2;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.SubjectJson;
import com.cynotro.pingo.model.SubjectDetail;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 获取专题列表
public class SubjectListRequest extends BaseRequest {
    private static final String TAG = SubjectListRequest.class.getSimpleName();

    /**
     * Holds 200, the standard HTTP success status code.
     */
    public static final int HTTP_OK = 200;

    public static class SubjectListParams extends BaseParam {

        // 排序参考值
        public String baseSortValue;

        // 请求专题数量
        public int requestCnt;

    }

    public static class SubjectListResponse extends BaseResult {

        // 专题数量
        public int count;

        // 是否终点，1表示列表末尾
        public int isEnd;

        // 专题列表
        public List<SubjectDetail> subjectInfoList;
    }

    @Override
    public ApiResult buildRequest(BaseParam params) {
        // Any other BaseParam subtype fails here with a ClassCastException.
        return this.buildRequest((SubjectListParams)params);
    }

    @Override
    public BaseResult parseData(JSONObject jsonData) throws JSONException {
        return this.parseResponse(jsonData);
    }

    public ApiResult buildRequest(SubjectListParams params) {

        String host = ApiSigner.getBaseUrl();
        String baseParameter = ApiSigner.getCommonParams(AppContext.getContext());
        String sortValue = "&baseSortValue=" + params.baseSortValue;
        String requestCnt = "&requestCnt=" + params.requestCnt;
        // No dataType is sent, and the reply is always parsed as detailed subjects.
        String url = host + "/subject/listSubject?" + baseParameter + sortValue + requestCnt;
        url = ApiSigner.sign(url);

        Logger.log(TAG, "requestUrl" + url);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = url;

        return result;
    }

    public SubjectListResponse parseResponse(JSONObject jsonObj) throws JSONException {

        SubjectListResponse response = new SubjectListResponse();

        // count and isEnd keep their default 0 when the body does not hold them.
        if (jsonObj != null) {
            response.count = jsonObj.optInt("count", 0);
            response.isEnd = jsonObj.optInt("isEnd", 0);
            // Unlike count and isEnd, the list key is mandatory: getJSONArray throws JSONException
            // if it is absent. No sortValue is read from this reply.
            response.subjectInfoList = SubjectJson.parseSubjects(jsonObj.getJSONArray("subjectInfoList"));
        }

        // A null jsonObj returns count 0, isEnd 0 and a null list.
        return response;
    }
}
