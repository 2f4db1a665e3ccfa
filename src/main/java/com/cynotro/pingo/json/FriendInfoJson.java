/*
 * Converts a chat-session entry between JSON and ChatSession. Counters, status and the other
 * user's ID sit at the top level, while the optional nested "otherUserInfo" profile and
 * "lastTopicInfo" topic go to UserProfileJson2 and TopicJson.
 */
package com.cynotro.pingo.json;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.ChatSession;

public class FriendInfoJson {

	/**
	 * jsonObject must be non-null, because only JSONException is caught. "isFriend", "activeTime",
	 * "newsNum", "sendStatus" and "otherUserID" are required; "distance" defaults to an empty
	 * string.
	 */
	public static ChatSession parseFriendInfo(JSONObject jsonObject) {
		ChatSession friend = new ChatSession();
		
		try {
			friend.friendFlag = jsonObject.getInt("isFriend");
			friend.time = jsonObject.getLong("activeTime");
			friend.unreadCount = jsonObject.getInt("newsNum");
			friend.status = jsonObject.getInt("sendStatus");
			friend.userId = jsonObject.getString("otherUserID");
			friend.distance = jsonObject.optString("distance");
			// The nested objects are optional and leave user or lastTopic null when absent.
			// However, a present profile that lacks a required key makes the whole result null.
			JSONObject otherUserInfo = jsonObject.optJSONObject("otherUserInfo");
			if (otherUserInfo != null) {
				friend.user = UserProfileJson2.parseUserProfile(otherUserInfo);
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
	 * parseFriendInfo returns null in that case. friend.user must be non-null, since
	 * UserProfileJson2.toJson does not check it.
	 */
	public static JSONObject toJson(ChatSession friend) {
		JSONObject jsonObject = null;
		if (friend != null) {
			jsonObject = new JSONObject();
			try {
				jsonObject.put("isFriend", friend.friendFlag);
				jsonObject.put("activeTime", friend.time);
				jsonObject.put("newsNum", friend.unreadCount);
				jsonObject.put("sendStatus", friend.status);
				// A null distance drops the key, and parseFriendInfo then reads it back as an
				// empty string.
				jsonObject.put("distance", friend.distance);
				jsonObject.put("otherUserID", friend.userId);
				
				JSONObject otherUserInfo = UserProfileJson2.toJson(friend.user);
				jsonObject.put("otherUserInfo", otherUserInfo);
				
				JSONObject lastTopicInfo = TopicJson.toJson(friend.lastTopic);
				jsonObject.put("lastTopicInfo", lastTopicInfo);
			} catch (JSONException e) {
			}
		}
		
		return jsonObject;
	}
}
