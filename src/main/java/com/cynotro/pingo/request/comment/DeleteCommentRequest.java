/*
 * Builds a signed GET to /comment/deleteComment for one comment id. The reply carries no data, so
 * parseDeleteCommentResult returns null and BaseResponse.data stays null.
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

public class DeleteCommentRequest extends BaseRequest {

    private static final String className = DeleteCommentRequest.class.getSimpleName();

    @Override
    public ApiResult buildRequest(BaseParam param) {
        DeleteCommentParam deleteCommentParam = (DeleteCommentParam)param;

        return buildDeleteCommentRequest(deleteCommentParam);
    }

    @Override
    public BaseResult parseData(JSONObject json) throws JSONException {
        return parseDeleteCommentResult(json);
    }


    /**
     * DeleteComment 请求.
     */
    public ApiResult buildDeleteCommentRequest(DeleteCommentParam param) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(ApiSigner.getBaseUrl());

        stringBuilder.append("/comment/deleteComment");
        stringBuilder.append("?");
        stringBuilder.append(ApiSigner.getCommonParams(AppContext.getContext()));
        // commentId is appended without URL encoding, and a null id is written as the text "null".
        stringBuilder.append("&commentID=").append(param.commentId);

        // The URL is complete before ApiSigner.sign gets it. A parameter must be appended before
        // this call to be part of it.
        String p = ApiSigner.sign(stringBuilder.toString());

        ApiResult result = new ApiResult();
        result.method = 1; // GET
        result.url = p;

        // Logs the signed request URL, not a response.
        Logger.debug(className, "response : " + p);

        return result;
    }

    public EmptyResult parseDeleteCommentResult(JSONObject json) throws JSONException {
        return null;
    }

    /**
     * buildRequest casts to this type, so any other BaseParam passed in fails with a
     * ClassCastException.
     */
    public static class DeleteCommentParam extends BaseParam {

        public String   commentId;
    }
}
