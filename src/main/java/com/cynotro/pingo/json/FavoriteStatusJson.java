/*
 * Reads a user's profile plus "favoFlag" and "favoTime" from one flat object into FanUser. Any
 * failure, including null input, gives null.
 */
package com.cynotro.pingo.json;

import org.json.JSONObject;

import com.cynotro.pingo.model.FanUser;

public class FavoriteStatusJson {

	public static FanUser parseFavoriteStatus(JSONObject jsonObject) {
		FanUser status = new FanUser();
		try {
			status.user = UserProfileJson2.parseUserProfile(jsonObject);
			status.favoriteFlag = jsonObject.getInt("favoFlag");
			status.favoriteTime = jsonObject.getLong("favoTime");
		} catch (Exception e) {
			status = null;
		}
		
		return status;
	}
}
