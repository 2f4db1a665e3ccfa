package com.cynotro.pingo.json;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.ChatSession;

public class FriendInfoJson {

	/**
	 * The first five keys are required; a missing one returns null. "otherUserInfo" and
	 * "lastTopicInfo" are optional, and the fields keep their defaults when these are absent. A
	 * JSONException from a nested parse also returns null.
	 */
	public static ChatSession parseFriendInfo(JSONObject jsonObject) {
		ChatSession friend = new ChatSession();
		
		try {
			friend.isFriend = jsonObject.getInt("isFriend");
			friend.activeTime = jsonObject.getLong("activeTime");
			friend.newsNum = jsonObject.getInt("newsNum");
			friend.sendStatus = jsonObject.getInt("sendStatus");
			friend.otherUserId = jsonObject.getString("otherUserID");
			friend.distance = jsonObject.optString("distance");
			JSONObject otherUserInfo = jsonObject.optJSONObject("otherUserInfo");
			if (otherUserInfo != null) {
				friend.otherUserInfo = UserProfileJson2.parseUserProfile(otherUserInfo);
			}
			
			JSONObject lastTopicInfo = jsonObject.optJSONObject("lastTopicInfo");
			if (lastTopicInfo != null) {
				friend.lastTopic = TopicJson.parseTopic(lastTopicInfo);
			}
		} catch (JSONException e) {
			friend = null;
		}
		
		return friend;
	}
	
	/**
	 * A JSONException is swallowed, and the partly filled object is still returned;
	 * parseFriendInfo returns null in that case. friend.otherUserInfo must be non-null, since
	 * UserProfileJson2.toJson does not check it.
	 */
	public static JSONObject toJson(ChatSession friend) {
		JSONObject jsonObject = null;
		if (friend != null) {
			jsonObject = new JSONObject();
			try {
				jsonObject.put("isFriend", friend.isFriend);
				jsonObject.put("activeTime", friend.activeTime);
				jsonObject.put("newsNum", friend.newsNum);
				jsonObject.put("sendStatus", friend.sendStatus);
				jsonObject.put("distance", friend.distance);
				jsonObject.put("otherUserID", friend.otherUserId);
				
				JSONObject otherUserInfo = UserProfileJson2.toJson(friend.otherUserInfo);
				jsonObject.put("otherUserInfo", otherUserInfo);
				
				JSONObject lastTopicInfo = TopicJson.toJson(friend.lastTopic);
				jsonObject.put("lastTopicInfo", lastTopicInfo);
			} catch (JSONException e) {
			}
		}
		
		return jsonObject;
	}
}
