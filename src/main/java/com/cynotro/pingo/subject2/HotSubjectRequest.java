/*
 * Builds the signed request URL for the hot subject list and turns the JSON reply into a
 * HotSubjectResponse. buildRequest keeps its parameters in a field, and parseResponse reads that
 * field's dataType to choose which list key to parse. Both calls must therefore happen on one
 * instance, with buildRequest first. Paging sends baseSortValue and requestCnt, and the reply
 * returns isEnd and sortValue.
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

// 获取热门专题列表
public class HotSubjectRequest extends BaseRequest {
    private static final String TAG = HotSubjectRequest.class.getSimpleName();

    public static final int DATA_TYPE_FULL = 0;         // 专题详细信息
    public static final int DATA_TYPE_SIMPLE = 1;       // 专题简略信息

    public static class HotSubjectParams extends BaseParam {

        // 排序参考值
        public String baseSortValue;

        // 请求专题数量
        public int requestCnt;

        // 数据内容
        public int dataType;               // 值参照：DATA_TYPE_FULL、DATA_TYPE_SIMPLE
    }

    public static class HotSubjectResponse extends BaseResult {

        // 专题列表
        public List<SubjectDetail> subjectInfoList;

        // 专题简略列表
        public List<SubjectBrief> simpleSubjectInfoList;

        // 是否终点，1表示列表末尾
        public int isEnd;

        // 专题排序值
        public String sortValue;
    }

    /**
     * Assigned only in buildRequest and read in parseResponse, so it must be set before a reply is
     * parsed on this instance.
     */
    private HotSubjectParams params;

    @Override
    public ApiResult buildRequest(BaseParam params) {
        // Passing any other BaseParam subtype fails here with a ClassCastException.
        return this.buildRequest((HotSubjectParams)params);
    }

    @Override
    public BaseResult parseData(JSONObject jsonData) throws JSONException {
        return this.parseResponse(jsonData);
    }

    public ApiResult buildRequest(HotSubjectParams params) {

        this.params = params;

        String host = ApiSigner.getBaseUrl();
        String baseParameter = ApiSigner.getCommonParams(AppContext.getContext());
        String sortValue = "&baseSortValue=" + params.baseSortValue;
        String requestCnt = "&requestCnt=" + params.requestCnt;
        String dataType = "&dataType=" + params.dataType;
        // The common parameters come right after '?', and each extra piece starts with '&', in the
        // order baseSortValue, requestCnt, dataType.
        String url = host + "/subject/listHotSubject?" + baseParameter + sortValue + requestCnt + dataType;
        // Signing receives the fully assembled URL, so any new parameter has to be appended before
        // this call.
        url = ApiSigner.sign(url);

        Logger.log(TAG, "requestUrl" + url);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = url;

        return result;
    }

    public HotSubjectResponse parseResponse(JSONObject jsonObj) throws JSONException {

        HotSubjectResponse response = new HotSubjectResponse();

        if (jsonObj != null) {
            // Only the list for the requested dataType is filled. With dataType 1, subjectInfoList
            // stays null and simpleSubjectInfoList is parsed. With any value other than 0 or 1,
            // both lists stay null, but isEnd and sortValue are still read.
            if (this.params.dataType == HotSubjectRequest.DATA_TYPE_FULL) {
                response.subjectInfoList = SubjectJson.parseSubjects(jsonObj.getJSONArray("subjectInfoList"));
            } else if (this.params.dataType == HotSubjectRequest.DATA_TYPE_SIMPLE) {
                response.simpleSubjectInfoList = SubjectJson.parseSubjectBriefs(jsonObj.getJSONArray("simpleSubjectInfoList"));
            }

            // getInt and getString throw JSONException when the key is missing, so a reply without
            // either field fails the whole parse.
            response.isEnd = jsonObj.getInt("isEnd");
            response.sortValue = jsonObj.getString("sortValue");
        }

        // A null jsonObj yields both lists null, isEnd 0 and sortValue null.
        return response;
    }

}
