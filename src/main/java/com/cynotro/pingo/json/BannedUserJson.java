/*
 * Converts a banned-user record between JSON and UserVisit. The user profile fields and the ban
 * time ("banTime") sit together in one flat object rather than a nested profile.
 */
package com.cynotro.pingo.json;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.model.UserVisit;

public class BannedUserJson {

	/**
	 * Returns null for null input. A missing profile key or a missing "banTime" throws
	 * JSONException to the caller.
	 */
	public static UserVisit parseBannedUser(JSONObject jsonObject) throws JSONException{
		UserVisit userVisit = null;
		if(jsonObject == null) {
			return userVisit;
		}
		
		userVisit = new UserVisit();
		UserInfo user = UserProfileJson2.parseUserProfile(jsonObject);
		userVisit.user = user;
		userVisit.time = jsonObject.getLong("banTime");
		return userVisit;
	}	
	
	public static JSONObject toJson(UserVisit user) {
		JSONObject jsonObject = null;
		try {
			jsonObject = UserProfileJson2.toJson(user.user);
			jsonObject.put("banTime", user.time);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		
		return jsonObject;
	}
}
