/*
 * Builds the signed URL for a keyword search over subjects and parses the reply into detailed or
 * brief lists. buildRequest stores the parameters, and parseResponse later reads their dataType,
 * so the same instance must build the request before parsing. Paging works like the hot list:
 * baseSortValue and requestCnt go out, and isEnd and sortValue come back.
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

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 搜索专题
public class SearchSubjectRequest extends BaseRequest {
    private static final String TAG = SearchSubjectRequest.class.getSimpleName();

    public static final int DATA_TYPE_FULL = 0;         // 专题详细信息
    public static final int DATA_TYPE_SIMPLE = 1;       // 专题简略信息

    public static class SearchSubjectParams extends BaseParam {

        // 搜索关键字
        public String keyword;

        // 数据内容
        public int dataType;               // 值参照：DATA_TYPE_FULL、DATA_TYPE_SIMPLE

        // 排序参考值
        public String baseSortValue;

        // 请求专题数量
        public int requestCnt;
    }

    /**
     * Declared without static, so each instance belongs to an enclosing SearchSubjectRequest;
     * parseResponse creates it through this.
     */
    public class SearchSubjectResponse extends BaseResult {

        // 专题列表
        public List<SubjectDetail> subjectInfoList;

        // 专题简略列表
        public List<SubjectBrief> simpleSubjectInfoList;

        // 是否终点，1表示列表末尾
        public int isEnd;

        // 排序参考值
        public String sortValue;
    }

    /**
     * Written by buildRequest and read again when the reply is parsed.
     */
    private SearchSubjectParams params;

    @Override
    public ApiResult buildRequest(BaseParam params) {
        return this.buildRequest((SearchSubjectParams)params);
    }

    @Override
    public BaseResult parseData(JSONObject jsonData) throws JSONException {
        return this.parseResponse(jsonData);
    }

    public ApiResult buildRequest(SearchSubjectParams params) {

        this.params = params;

        String host = ApiSigner.getBaseUrl();
        String baseParameter = ApiSigner.getCommonParams(AppContext.getContext());
        // The keyword is the only value in this file that is URL-encoded; the one-argument encode
        // uses the platform default charset. For example, "a b" becomes "a+b". A null keyword
        // makes encode throw.
        String keyword = "&keyword=" + URLEncoder.encode(this.params.keyword);
        String dataType = "&dataType=" + this.params.dataType;
        String baseSortValue = "&baseSortValue=" + this.params.baseSortValue;
        String requestCnt = "&requestCnt=" + this.params.requestCnt;

        // The query order is keyword, dataType, baseSortValue, requestCnt, which differs from the
        // hot list.
        String url = host + "/subject/searchSubject?" + baseParameter + keyword + dataType + baseSortValue + requestCnt;
        url = ApiSigner.sign(url);

        Logger.log(TAG, "requestUrl" + url);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = url;

        return result;
    }

    public SearchSubjectResponse parseResponse(JSONObject jsonObj) throws JSONException {

        SearchSubjectResponse response = new SearchSubjectResponse();

        if (jsonObj != null) {
            // With dataType 0 only subjectInfoList is filled, and with dataType 1 only
            // simpleSubjectInfoList. Any other value leaves both lists null.
            if (this.params.dataType == SearchSubjectRequest.DATA_TYPE_FULL) {
                response.subjectInfoList = SubjectJson.parseSubjects(jsonObj.getJSONArray("subjectInfoList"));
            } else if (this.params.dataType == SearchSubjectRequest.DATA_TYPE_SIMPLE) {
                response.simpleSubjectInfoList = SubjectJson.parseSubjectBriefs(jsonObj.getJSONArray("simpleSubjectInfoList"));
            }

            // Both keys are required; getInt and getString throw JSONException if either is
            // absent.
            response.isEnd = jsonObj.getInt("isEnd");
            response.sortValue = jsonObj.getString("sortValue");
        }

        // A null jsonObj gives null lists, isEnd 0 and a null sortValue.
        return response;
    }

}
