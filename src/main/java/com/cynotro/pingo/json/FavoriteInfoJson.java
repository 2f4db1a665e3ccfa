/*
 * Maps a favourite record to and from UserFeedback: the favouring user's profile under "userInfo",
 * plus "favoID" and "favoTime".
 */
package com.cynotro.pingo.json;

import org.json.JSONObject;

import com.cynotro.pingo.model.UserFeedback;
import com.cynotro.pingo.model.UserInfo;

public class FavoriteInfoJson {

	/**
	 * Because Exception is caught, null input, a missing key or a bad profile all yield null.
	 */
	public static UserFeedback parseFavoriteInfo(JSONObject jsonObject) {
		UserFeedback favoriteInfo = new UserFeedback();
		try {
			JSONObject userInfoJson = jsonObject.getJSONObject("userInfo");
			UserInfo userInfo = UserProfileJson2.parseUserProfile(userInfoJson);
			favoriteInfo.user = userInfo;
			favoriteInfo.favoId = jsonObject.getString("favoID");
			favoriteInfo.timestamp = jsonObject.getLong("favoTime");

		} catch (Exception e) {
			favoriteInfo = null;
		}

		return favoriteInfo;
	}

	/**
	 * A null favoriteInfo.user makes UserProfileJson2.toJson throw NullPointerException, which is
	 * caught here and turns the result into null.
	 */
	public static JSONObject toJson(UserFeedback favoriteInfo) {
		JSONObject jsonObject = null;
		if (favoriteInfo != null) {
			jsonObject = new JSONObject();
			try {
				jsonObject.put("userInfo", UserProfileJson2.toJson(favoriteInfo.user));
				jsonObject.put("favoID", favoriteInfo.favoId);
				jsonObject.put("favoTime", favoriteInfo.timestamp);
			} catch (Exception ex) {
				jsonObject = null;
			}
		}

		return jsonObject;
	}
}
