/*
 * Builds a POST to /comment/postComment. Its JSON body holds the common parameters, topicID,
 * content, toUserID, and a key signed from the content alone. From the reply it parses the new
 * comment's id and publish time.
 */
package com.cynotro.pingo.request.comment;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;

import org.json.JSONException;
import org.json.JSONObject;

public class PostCommentRequest extends BaseRequest {

    private static final String className = PostCommentRequest.class.getSimpleName();

    @Override
    public ApiResult buildRequest(BaseParam param) {
        PostCommentParam postCommentParam = (PostCommentParam)param;

        return buildPostCommentRequest(postCommentParam);
    }

    @Override
    public BaseResult parseData(JSONObject json) throws JSONException {
        return parsePostCommentResult(json);
    }


    public ApiResult buildPostCommentRequest(PostCommentParam param) {

        ApiResult result = new ApiResult();
        result.method = 2; // POST
        // url is set before the body is built. A later JSON error resets it to empty and leaves
        // body unset.
        result.url = ApiSigner.getBaseUrl() + "/comment/postComment";

        Logger.debug(className, "response : " + result.url);

        JSONObject object = new JSONObject();

        try {
            ApiSigner.addCommonParams(AppContext.getContext(), object);

            // org.json's put removes the key when the value is null, so a null topicId, content or
            // toUserId is left out of the body.
            object.put("topicID", param.topicId);
            object.put("content", param.content);
            object.put("toUserID", param.toUserId);

            // Only content feeds the key, so changing topicID or toUserID does not change it.
            String md5key = ApiSigner.signKey(param.content);
            object.put("key", md5key);

            result.body = object.toString();
        }
        catch (JSONException e) {
            result.url = "";
        }

        return result;
    }

    public PostCommentResult parsePostCommentResult(JSONObject json) throws JSONException {
        PostCommentResult txResult = new PostCommentResult();

        // commentID and pubTime are required. A missing one throws JSONException, which
        // parseResponse turns into resultCode -1.
        txResult.commentId = json.getString("commentID");
        txResult.publishTime = json.getLong("pubTime");

        return txResult;
    }

    public static class PostCommentParam extends BaseParam {

        public String   topicId;

        public String   content;

        public String   toUserId;

        public String   extraData;

    }

    public static class PostCommentResult extends BaseResult {

        public String   commentId;
        public long     publishTime;
    }
}
