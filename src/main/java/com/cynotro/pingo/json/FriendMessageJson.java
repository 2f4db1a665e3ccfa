/*
 * Converts a friend message between JSON and FriendMessage: operation time, ID, integer type, and
 * the sender's profile under "userInfo".
 */
package com.cynotro.pingo.json;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.FriendMessage;

public class FriendMessageJson {

	/**
	 * All four keys are required. A missing one, or a profile missing a required key, throws
	 * JSONException to the caller instead of returning null.
	 */
	public static FriendMessage parseFriendMessage(JSONObject jsonObject) throws JSONException{
		FriendMessage message = new FriendMessage();
		message.optTime = jsonObject.getLong("optTime");
		message.friendMessageId = jsonObject.getString("friendMsgID");
		message.type = jsonObject.getInt("type");
		JSONObject jsonObjectUser = jsonObject.getJSONObject("userInfo");
		message.user = UserProfileJson2.parseUserProfile(jsonObjectUser);
		
		return message;
	}

	/**
	 * Because Exception is caught, a null message or a null user turns into a null result.
	 */
	public static JSONObject toJson(FriendMessage message) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("optTime", message.optTime);
			jsonObject.put("friendMsgID", message.friendMessageId);
			jsonObject.put("type", message.type);
			JSONObject jsonObjectUser = UserProfileJson2.toJson(message.user);
			jsonObject.put("userInfo", jsonObjectUser);
		} catch (Exception e) {
			jsonObject = null;
		}
		
		return jsonObject;
	}
}
