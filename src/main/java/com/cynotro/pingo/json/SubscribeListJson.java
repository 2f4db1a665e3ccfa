/*
 * Parses a subscription record, made of a "host" string and a "subscribeList" array of strings,
 * into SearchHistory.
 */
package com.cynotro.pingo.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.SearchHistory;

public class SubscribeListJson {

	/**
	 * A failing element returns the strings read before it, unlike StringListJson.parseStringList,
	 * which returns null. Null input gives null.
	 */
	public static ArrayList<String> parseStringArray(JSONArray jsonArray) {
		if (jsonArray != null){
			ArrayList<String> strArrayList = new ArrayList<String>();
			
			int length = jsonArray.length();
			
			try {
				for (int i=0; i<length; i++) {
					strArrayList.add(jsonArray.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return strArrayList;
			}
			
			return strArrayList;
		} else {
			return null;
		}

	}
	
	/**
	 * Both keys are required, and a missing one gives null. A bad element inside the array still
	 * yields a partial item list.
	 */
	public static SearchHistory parseSubscribeList(JSONObject jsonObject) {
		SearchHistory subscribeList = null;
		if (jsonObject != null) {
			try {
				subscribeList = new SearchHistory();
				subscribeList.host = jsonObject.getString("host");
				subscribeList.items = parseStringArray(jsonObject.getJSONArray("subscribeList"));
			} catch (JSONException e) {
				e.printStackTrace();
				subscribeList = null;
			}
		}
		
		return subscribeList;
	}
}
