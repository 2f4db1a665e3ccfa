/*
 * Builds a signed GET to /comment/listComment for a page of comments on one topic, then parses the
 * page into a ListCommentsResult. The query is the common parameters plus baseSortValue, order,
 * requestCnt and topicID, in that order. ApiSigner.sign then receives the whole URL.
 */
package com.cynotro.pingo.request.comment;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.model.ArticleInfo;
import com.cynotro.pingo.json.CommentJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListCommentsRequest extends BaseRequest {

    private static final String className = ListCommentsRequest.class.getSimpleName();

    @Override
    public ApiResult buildRequest(BaseParam param) {
        ListCommentsParam listCommentsParam = (ListCommentsParam)param;

        return buildListCommentsRequest(listCommentsParam);
    }

    @Override
    public BaseResult parseData(JSONObject json) throws JSONException {
        return parseListCommentsResult(json);
    }


    /**
     * ListComments 请求.
     */
    public ApiResult buildListCommentsRequest(ListCommentsParam param) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(ApiSigner.getBaseUrl());

        stringBuilder.append("/comment/listComment");
        stringBuilder.append("?");
        stringBuilder.append(ApiSigner.getCommonParams(AppContext.getContext()));
        // Values are appended without URL encoding, and a null baseSortValue or topicId becomes
        // the text "null". The two ints are written as decimals: for example, order 1 and
        // requestCount 20 give "&order=1&requestCnt=20".
        stringBuilder.append("&baseSortValue=").append(param.baseSortValue);
        stringBuilder.append("&order=").append(param.order);
        stringBuilder.append("&requestCnt=").append(param.requestCount);
        stringBuilder.append("&topicID=").append(param.topicId);

        String p = ApiSigner.sign(stringBuilder.toString());

        ApiResult result = new ApiResult();
        result.method = 1; // GET
        result.url = p;

        Logger.debug(className, "response : " + p);

        return result;
    }

    public ListCommentsResult parseListCommentsResult(JSONObject jsonObject) throws JSONException {
        ListCommentsResult txResult = new ListCommentsResult();

        // Every field is optional here. A missing isEnd gives 0, a missing sortValue gives an
        // empty string, and a missing commentInfoList passes null to CommentJson.parseComments.
        txResult.isEnd = jsonObject.optInt("isEnd");
        txResult.sortValue = jsonObject.optString("sortValue");
        txResult.comments = CommentJson.parseComments(jsonObject.optJSONArray("commentInfoList"));

        return txResult;
    }


    public static class ListCommentsParam extends BaseParam {

        public String   baseSortValue;
        public int      order;
        public int      requestCount;
        public String   topicId;
    }

    public static class ListCommentsResult extends BaseResult {

        public int                  isEnd;
        public String               sortValue;
        /**
         * Starts empty and is replaced by whatever CommentJson.parseComments returns.
         */
        public List<ArticleInfo>    comments = new ArrayList<ArticleInfo>();
    }
}
