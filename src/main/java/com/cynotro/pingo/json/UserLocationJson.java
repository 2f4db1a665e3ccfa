/*
 * Parses user location notes into UserNote, singly or from an array: location text, a "tags"
 * string list, and the user's profile under "userInfo".
 */
package com.cynotro.pingo.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.model.UserNote;

public class UserLocationJson {

	/**
	 * All three keys are required, and a missing one throws JSONException. labels can still be
	 * null if StringListJson rejects an element.
	 */
	public static UserNote parseUserLocation(JSONObject jsonObject) throws JSONException{
		UserNote userNote = null;
		if(jsonObject == null) {
			return userNote;
		}

		userNote = new UserNote();
		userNote.location = jsonObject.getString("location");

		JSONArray labelsJsonArray = jsonObject.getJSONArray("tags");
		ArrayList<String> labelsArrayList = StringListJson.parseStringList(labelsJsonArray);
		userNote.labels = labelsArrayList;

		JSONObject userInfoJson = jsonObject.getJSONObject("userInfo");
		UserInfo userInfo = UserProfileJson2.parseUserProfile(userInfoJson);
		userNote.user = userInfo;

		return userNote;
	}	
	
	/**
	 * A null array gives null. The first element that fails aborts the whole call with
	 * JSONException, so no partial list is returned.
	 */
	public static List<UserNote> parseUserLocations(JSONArray jsonArray) throws JSONException {
		List<UserNote> locationList = null;
		if(jsonArray == null) {
			return locationList;
		}
		
		locationList = new ArrayList<UserNote>();
		int length = jsonArray.length();
		for(int i = 0; i < length; i ++) {
			locationList.add(parseUserLocation(jsonArray.getJSONObject(i)));
		}
		return locationList;
	}
	
}
