/*
 * Builds the signed URL for the recommended subject list and parses the reply into one of two
 * lists. buildRequest stores its parameters, and parseResponse branches on their dataType, so
 * buildRequest must run first on the same instance. No paging values are sent or read: only
 * dataType goes into the query, and no isEnd or sortValue comes back.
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
import com.cynotro.pingo.model.SubjectBrief;
import com.cynotro.pingo.model.SubjectDetail;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 获取推荐专题列表
public class RecommendSubjectRequest extends BaseRequest {
    private static final String TAG = RecommendSubjectRequest.class.getSimpleName();

    public static final int DATA_TYPE_FULL = 0;         // 专题详细信息
    public static final int DATA_TYPE_SIMPLE = 1;       // 专题简略信息

    public static class RecommendSubjectParams extends BaseParam {

        // 数据内容
        public int dataType;               // 值参照：DATA_TYPE_FULL、DATA_TYPE_SIMPLE
    }

    public static class RecommendSubjectResponse extends BaseResult {

        // 专题列表
        public List<SubjectDetail> subjectInfoList;

        // 专题简略列表
        public List<SubjectBrief> simpleSubjectInfoList;
    }

    /**
     * Set by buildRequest; parseResponse dereferences it to pick the list key.
     */
    private RecommendSubjectParams params;

    @Override
    public ApiResult buildRequest(BaseParam params) {
        // Any BaseParam that is not a RecommendSubjectParams fails here with a ClassCastException.
        return this.buildRequest((RecommendSubjectParams)params);
    }

    @Override
    public BaseResult parseData(JSONObject jsonData) throws JSONException {
        return this.parseResponse(jsonData);
    }

    public ApiResult buildRequest(RecommendSubjectParams params) {

        this.params = params;

        String host = ApiSigner.getBaseUrl();
        String baseParameter = ApiSigner.getCommonParams(AppContext.getContext());
        String dataType = "&dataType=" + params.dataType;
        // After the common parameters, the query carries just one extra value, dataType.
        String url = host + "/subject/listRecommendSubject?" + baseParameter + dataType;
        url = ApiSigner.sign(url);

        Logger.log(TAG, "requestUrl" + url);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = url;

        return result;
    }

    public RecommendSubjectResponse parseResponse(JSONObject jsonObj) throws JSONException {

        RecommendSubjectResponse response = new RecommendSubjectResponse();

        if (jsonObj != null) {
            // dataType 0 parses subjectInfoList and dataType 1 parses simpleSubjectInfoList. Any
            // other value leaves both lists null. A missing key for the chosen list throws
            // JSONException.
            if (this.params.dataType == RecommendSubjectRequest.DATA_TYPE_FULL) {
                response.subjectInfoList = SubjectJson.parseSubjects(jsonObj.getJSONArray("subjectInfoList"));
            } else if (this.params.dataType == RecommendSubjectRequest.DATA_TYPE_SIMPLE) {
                response.simpleSubjectInfoList = SubjectJson.parseSubjectBriefs(jsonObj.getJSONArray("simpleSubjectInfoList"));
            }
        }

        // A null jsonObj returns a response whose two lists are both null.
        return response;
    }
}
