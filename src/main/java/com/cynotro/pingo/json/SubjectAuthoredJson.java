/*
 * Converts FavoriteMusic subject entries to and from JSON, singly or as a list. Parsing also takes
 * an author name from the first entry of an "author" array.
 */
package com.cynotro.pingo.json;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cynotro.pingo.model.FavoriteMusic;

public class SubjectAuthoredJson {

	/**
	 * "id", "title", "alt", "alt_title" and "image" are required; any missing key, or null input,
	 * gives null.
	 */
	public static FavoriteMusic parseSubjectAuthored(JSONObject jsonObject) {
		FavoriteMusic subject;
		try {
			subject = new FavoriteMusic();
			subject.id = jsonObject.getString("id");
			subject.title = jsonObject.getString("title");
			subject.alt = jsonObject.getString("alt");
			subject.altTitle = jsonObject.getString("alt_title");
			subject.image = jsonObject.getString("image");
			// Author stays an empty string when the array is absent or empty, or when its first
			// entry has no "name". Later entries are never read.
			subject.author = "";
			JSONArray authorJson = jsonObject.optJSONArray("author");
			if (authorJson != null) {
				if (authorJson.length() > 0) {
					subject.author = authorJson.getJSONObject(0).optString("name", "");
				}
			}
		} catch (Exception e) {
			subject = null;
		}
		
		return subject;
	}
	
	/**
	 * Only the five required keys are written, so author is not carried into the JSON.
	 */
	public static JSONObject toJson(FavoriteMusic subject) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", subject.id);
			json.put("title", subject.title);
			json.put("alt", subject.alt);
			json.put("alt_title", subject.altTitle);
			json.put("image", subject.image);
		} catch (Exception e) {
			json = null;
		}
		
		return json;
	}
	
	/**
	 * A null list gives null. A null element makes toJson return null and is skipped.
	 */
	public static JSONArray toJsonArray(List<FavoriteMusic> subjectList) {
		JSONArray array = new JSONArray();
		try {
			for (FavoriteMusic subject : subjectList) {
				JSONObject json = toJson(subject);
				if (json != null) {
					array.put(json);
				}
			}
		} catch (Exception ex) {
			array = null;
		}
		
		
		return array;
	}
	
}
