/*
 * Requests one page of topics under a subject and parses the topic list with its paging values.
 * The page size is the fixed PAGE_SIZE constant rather than anything the caller supplies. No
 * parameters are stored, so parseResponse works on its own. The returned sortValue is what a
 * caller passes as baseSortValue for the next page.
 */
package com.cynotro.pingo.subject2;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.TopicJson;
import com.cynotro.pingo.model.TopicInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 获取专题下面的动态列表
public class SubjectTopicRequest extends BaseRequest {
    private static final String TAG = SubjectTopicRequest.class.getSimpleName();

    /**
     * Sent as requestCnt on every request, so each page asks for 20 topics.
     */
    public static final int PAGE_SIZE = 20;

    public static class SubjectTopicParams extends BaseParam {

        // 专题id
        public String subjectId;

        // 排序参考值
        public String baseSortValue;

        // 每页请求的数量
        public int pageSize;

        // 列表类型
        public int listType;
    }

    public static class SubjectTopicResponse extends BaseResult {

        // 动态列表
        public List<TopicInfo> topicInfoList;

        // 是否终点，1表示列表末尾
        public int isEnd;

        // 排序参考
        public String sortValue;
    }

    @Override
    public ApiResult buildRequest(BaseParam params) {
        // Any other BaseParam subtype fails here with a ClassCastException.
        return this.buildRequest((SubjectTopicParams)params);
    }

    @Override
    public BaseResult parseData(JSONObject jsonData) throws JSONException {
        return this.parseResponse(jsonData);
    }

    public ApiResult buildRequest(SubjectTopicParams params) {

        String host = ApiSigner.getBaseUrl();
        String baseParameter = ApiSigner.getCommonParams(AppContext.getContext());
        String sort = "&baseSortValue=" + params.baseSortValue;
        // requestCnt always carries PAGE_SIZE, 20, whatever the caller sets.
        String pageSize = "&requestCnt=" + PAGE_SIZE;
        String subjectID = "&subjectID=" + params.subjectId;
        String flag = "&listType=" + params.listType;

        // The query order is baseSortValue, requestCnt, subjectID, listType. The subject id is not
        // URL-encoded.
        String url = host + "/subject/listSubjectTopic?" + baseParameter + sort + pageSize + subjectID + flag;
        url = ApiSigner.sign(url);

        Logger.log(TAG, "requestUrl" + url);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = url;

        return result;
    }

    public SubjectTopicResponse parseResponse(JSONObject jsonObj) throws JSONException {

        SubjectTopicResponse response = new SubjectTopicResponse();

        if (jsonObj != null) {

            // The list is parsed first. isEnd and sortValue are then required, and getInt or
            // getString throws JSONException if either is missing.
            response.topicInfoList = TopicJson.parseTopics(jsonObj.getJSONArray("topicInfoList"));

            response.isEnd = jsonObj.getInt("isEnd");

            response.sortValue = jsonObj.getString("sortValue");
        }

        // A null jsonObj gives a null list, isEnd 0 and a null sortValue.
        return response;
    }
}
