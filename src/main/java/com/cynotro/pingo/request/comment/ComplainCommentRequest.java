/*
 * Builds a signed GET to /comment/complainComment that reports a comment with a reason. The reply
 * carries no data, so parseComplainResult returns null. The query is the common parameters plus
 * commentID and reason, and the full URL is signed afterwards.
 */
package com.cynotro.pingo.request.comment;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.util.ApiSigner;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ComplainCommentRequest extends BaseRequest {

    private static final String className = ComplainCommentRequest.class.getSimpleName();

    @Override
    public ApiResult buildRequest(BaseParam param) {
        ComplainCommentParam complainCommentParam = (ComplainCommentParam)param;

        return buildComplainRequest(complainCommentParam);
    }

    @Override
    public BaseResult parseData(JSONObject json) throws JSONException {
        return parseComplainResult(json);
    }


    /**
     * Complain 请求.
     */
    public ApiResult buildComplainRequest(ComplainCommentParam param) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(ApiSigner.getBaseUrl());

        stringBuilder.append("/comment/complainComment");
        stringBuilder.append("?");
        stringBuilder.append(ApiSigner.getCommonParams(AppContext.getContext()));
        // Values are URL-encoded. A null commentId or reason becomes the text "null".
        stringBuilder.append("&commentID=").append(encodeValue(param.commentId));
        stringBuilder.append("&reason=").append(encodeValue(param.reason));

        // sign receives the URL with the values already encoded.
        String p = ApiSigner.sign(stringBuilder.toString());

        ApiResult result = new ApiResult();
        result.method = 1; // GET
        result.url = p;

        // Logs the signed request URL.
        Logger.debug(className, "response : " + p);

        return result;
    }

    public EmptyResult parseComplainResult(JSONObject json) throws JSONException {
        return null;
    }

    /**
     * URLEncoder uses form encoding: spaces become "+" and reserved characters become percent
     * escapes. Example: "spam ad" becomes "spam+ad", and "a&b" becomes "a%26b".
     */
    private static String encodeValue(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static class ComplainCommentParam extends BaseParam {

        public String   commentId;
        public String   reason;
    }
}
