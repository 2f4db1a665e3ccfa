/*
 * Converts one action between JSON and ActionInfo, storing the acting user's fields and the action
 * keys actionTime and actionType in one flat object.
 */
package com.cynotro.pingo.json;

import com.cynotro.pingo.model.ActionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionInfoJson {
	public static ActionInfo fromJson(JSONObject json) throws JSONException {
		ActionInfo info = new ActionInfo();
		info.user = UserProfileJson2.parseUserProfile(json);
		info.actionTime = json.getLong("actionTime");
		info.actionType = json.getInt("actionType");
		return info;
	}

	public static JSONObject toJson(ActionInfo info) throws JSONException {
		if (info == null) {
			return null;
		}

		// The user's JSON object becomes the result, so the action keys sit beside the user keys.
		JSONObject json = UserProfileJson2.toJson(info.user);
		json.put("actionTime", info.actionTime);
		json.put("actionType", info.actionType);
		return json;
	}
}
