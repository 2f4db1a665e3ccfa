/*
 * Converts comments between JSON and ArticleInfo, with the author profile nested under "userInfo"
 * and handled by UserProfileJson2 in both directions. The single-comment methods report failure by
 * returning null, and parseComments runs parseComment over each array element.
 */
package com.cynotro.pingo.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.ArticleInfo;
import com.cynotro.pingo.model.UserInfo;

public class CommentJson {

	/**
	 * Every key read here is required. A missing "commentID", "content", "topicID", "toUserID",
	 * "pubTime" or "toUserNickname", or a bad "userInfo", makes the whole comment null rather than
	 * partly filled.
	 */
	public static ArticleInfo parseComment(JSONObject jsonObject) {
		ArticleInfo message = null;
		if (jsonObject != null) {
			message = new ArticleInfo();
			try {
				message.id = jsonObject.getString("commentID");
				message.content = jsonObject.getString("content");

			        message.topicId = jsonObject.getString("topicID");
			        message.toUserId = jsonObject.getString("toUserID");
				message.createdTime = jsonObject.getLong("pubTime");
				JSONObject userInfoJson = jsonObject.getJSONObject("userInfo");
				UserInfo userInfo = UserProfileJson2.parseUserProfile(userInfoJson);
				message.author = userInfo;
                                message.toUserNickname = jsonObject.getString("toUserNickname");
			} catch (JSONException ex) {
				message = null;
			}
		}
		
		return message;
	}
	
	/**
	 * message.author must be non-null, because UserProfileJson2.toJson catches only JSONException.
	 * A null string field drops its key from the object, so parseComment would then reject the
	 * result.
	 */
	public static JSONObject toJson(ArticleInfo message) {
		JSONObject jsonObject = null;
		if (message != null) {
			jsonObject = new JSONObject();
			try {
				jsonObject.put("commentID", message.id);
				jsonObject.put("content", message.content);

                                jsonObject.put("topicID", message.topicId);
                                jsonObject.put("toUserID", message.toUserId);
				jsonObject.put("toUserNickname", message.toUserNickname);
                                jsonObject.put("pubTime", message.createdTime);
				JSONObject userJson = UserProfileJson2.toJson(message.author);
				jsonObject.put("userInfo", userJson);
			} catch (JSONException e) {
				jsonObject = null;
			}
		}
		
		return jsonObject;
	}
	
	public static List<ArticleInfo> parseComments(JSONArray jsonArray) {
		List<ArticleInfo> messageArrayList = null;
		if(jsonArray == null) {
			return null;
		}
		
		messageArrayList = new ArrayList<ArticleInfo>();
		int length = jsonArray.length();
		try {
			for (int i = 0; i < length; i ++) {
				// An element that parseComment rejects is added as a null entry, so the list
				// length equals the array length. Only a non-object element makes the whole result
				// null.
				messageArrayList.add(parseComment(jsonArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			return null;
		}
		
		return messageArrayList;
	}	
}
