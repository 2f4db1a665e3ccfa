/*
 * Builds the POST for /topic/postTopic and reads its answer. buildRequest puts ApiSigner's common
 * parameters and the topic fields into one JSON object, adds a "key" field signed over the
 * content, and sends the object as the body. parseData turns the JSON answer into the new topic
 * id, its receive time and the list of subjects.
 */
package com.cynotro.pingo.api.topic;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.GeoLocationJson;
import com.cynotro.pingo.json.SubjectJson;
import com.cynotro.pingo.model.LocationInfo;
import com.cynotro.pingo.model.SubjectBrief;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts a topic, or with replyUserId a chat reply, as a JSON POST body whose key covers the content.
 */
public class PostTopicRequest extends BaseRequest<PostTopicRequest.Params, PostTopicRequest.Response> {

    private static final String className = PostTopicRequest.class.getSimpleName();

    /**
     * The string fields may be null: org.json's put with a null value removes the key, so an unset
     * reply id or sticker id is left out of the body instead of being sent as null.
     */
    public static class Params extends BaseParam {
        public int type;
        public String content;
        public String resUrl;
        public LocationInfo location;
        public String replyTopicId;
        public String replyUserId;
        public int flag;
        public String stickerId;
        public long duration;
        public String subjectId;
        public List<String> tagNames;
        public String paperId;
        public int beauty;
    }

    public static class Response extends BaseResult {
        public long recvTime;
        public String topicId;
        public List<SubjectBrief> subjects;
    }

    @Override
    public ApiResult buildRequest(Params param) {
        ApiResult result = new ApiResult();
        result.method = 2; // POST
        // An empty url marks a request that could not be built.
        result.url = ApiSigner.getBaseUrl() + "/topic/postTopic";

        Logger.debug(className, "response : " + result.url);

        JSONObject object = new JSONObject();

        try {
            // The common parameters go in first. None of the topic field names below match them,
            // so none are overwritten.
            ApiSigner.addCommonParams(AppContext.getContext(), object);

            object.put("type", param.type);
            object.put("content", param.content);
            object.put("resUrl", param.resUrl);
            // The location is only sent when one is given; there is no empty placeholder for it.
            if (param.location != null) {
                object.put("locInfo", GeoLocationJson.toJson(param.location));
            }
            object.put("replyTopicID", param.replyTopicId);
            object.put("replyUserID", param.replyUserId);
            object.put("flag", param.flag);
            object.put("stickerID", param.stickerId);
            object.put("duration", param.duration);
            object.put("subjectID", param.subjectId);
            if (param.tagNames != null) {
                // The list is copied into a JSONArray, so the body holds the names in list order.
                object.put("tagNames", new JSONArray(param.tagNames));
            }
            object.put("paperID", param.paperId);
            object.put("beauty", param.beauty);

            // Only the content is signed. For example, a change to type, flag or the tags leaves
            // the key the same as long as the content is unchanged.
            object.put("key", ApiSigner.signKey(param.content));

            result.body = object.toString();
        }
        catch (JSONException e) {
            result.url = "";
        }

        return result;
    }

    /**
     * topicID and recvTime are required; a missing subject list gives an empty one.
     */
    @Override
    public Response parseData(JSONObject json) throws JSONException {
        Response response = new Response();

        // getString and getLong throw JSONException when the field is missing, and parseData
        // passes that exception on to its caller.
        response.topicId = json.getString("topicID");
        response.recvTime = json.getLong("recvTime");
        JSONArray subjects = json.optJSONArray("simpleSubjectInfoList");
        // A missing simpleSubjectInfoList gives an empty list, so callers never see null subjects.
        response.subjects = subjects != null ? SubjectJson.parseSubjectBriefs(subjects)
                : new ArrayList<SubjectBrief>();

        return response;
    }
}
