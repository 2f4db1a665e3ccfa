/*
 * Converts a praise notice between JSON and SocialNotice: praise and topic IDs, time, location
 * text, and the sender's profile nested under "userInfo".
 */
package com.cynotro.pingo.json;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.SocialNotice;
import com.cynotro.pingo.model.UserInfo;

public class PraiseInfoJson {

	/**
	 * "praiseID", "topicID" and "userInfo" are required and throw JSONException when missing.
	 * "praiseTime" defaults to 0 and "location" to an empty string.
	 */
	public static SocialNotice parsePraiseInfo(JSONObject jsonObject) throws JSONException {
		SocialNotice notice = new SocialNotice();
		notice.praiseId = jsonObject.getString("praiseID");
		notice.topicId = jsonObject.getString("topicID");
		notice.createdTime = jsonObject.optLong("praiseTime");
		notice.location = jsonObject.optString("location");
		JSONObject userInfoJson = jsonObject.getJSONObject("userInfo");
		UserInfo userInfo = UserProfileJson2.parseUserProfile(userInfoJson);
		notice.sender = userInfo;
		return notice;
	}

	/**
	 * A null notice or a null sender is caught as an exception and gives null.
	 */
	public static JSONObject toJson(SocialNotice notice) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("praiseID", notice.praiseId);
			jsonObject.put("topicID", notice.topicId);
			jsonObject.put("praiseTime", notice.createdTime);
			jsonObject.put("location", notice.location);
			jsonObject.put("userInfo", UserProfileJson2.toJson(notice.sender));
		} catch (Exception ex) {
			jsonObject = null;
		}

		return jsonObject;
	}
}
