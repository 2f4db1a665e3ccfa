/*
 * Copies a JSON array of strings into an ArrayList.
 */
package com.cynotro.pingo.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class StringListJson {

	public static ArrayList<String> parseStringList(JSONArray jsonArray) {
		ArrayList<String> stringArrayList = null;
		// A null array gives null and an empty array gives an empty list. If reading any element
		// throws, the whole result is null, not a partial list.
		if(jsonArray == null) {
			return null;
		}
		
		stringArrayList = new ArrayList<String>();
		int length = jsonArray.length();
		
		try {
			for (int i = 0; i < length; i ++) {
				stringArrayList.add(jsonArray.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return stringArrayList;
	}	
}
