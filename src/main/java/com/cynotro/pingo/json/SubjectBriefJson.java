/*
 * Converts FavoriteMovie subject entries to and from JSON, one at a time or as a list. The two
 * parse variants differ in where they read the image and the year.
 */
package com.cynotro.pingo.json;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cynotro.pingo.model.FavoriteMovie;

public class SubjectBriefJson {

	/**
	 * Only "id", "title" and "alt" are required. "alt_title", "image" and the year default to
	 * empty strings, and any other failure gives null.
	 */
	public static FavoriteMovie parseSubjectBrief(JSONObject jsonObject) {
		FavoriteMovie subject;
		try {
			subject = new FavoriteMovie();
			subject.id = jsonObject.getString("id");
			subject.title = jsonObject.getString("title");
			subject.alt = jsonObject.getString("alt");
			subject.altTitle = jsonObject.optString("alt_title", "");
			subject.image = jsonObject.optString("image");
			// Falls back to "pubdate" when "year" is missing. Since toJson writes the year under
			// "pubdate", its output parses back to the same year.
			subject.year = jsonObject.optString("year", jsonObject.optString("pubdate", ""));
		} catch (Exception e) {
			subject = null;
		}
		
		return subject;
	}
	
	/**
	 * Reads the image from the "medium" key of the nested "images" object, and both are required.
	 * The year is read only from "year", with no fallback.
	 */
	public static FavoriteMovie parseSubjectBriefWithImages(JSONObject jsonObject) {
		FavoriteMovie subject;
		try {
			subject = new FavoriteMovie();
			subject.id = jsonObject.getString("id");
			subject.title = jsonObject.getString("title");
			subject.alt = jsonObject.getString("alt");
			subject.altTitle = jsonObject.optString("alt_title", "");
			JSONObject imageJson = jsonObject.getJSONObject("images");
			if (imageJson != null) {
				subject.image = imageJson.getString("medium");
			}
			
			subject.year = jsonObject.optString("year", "");
		} catch (Exception e) {
			subject = null;
		}
		
		return subject;
	}	

	public static JSONObject toJson(FavoriteMovie subject) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", subject.id);
			json.put("title", subject.title);
			json.put("alt", subject.alt);
			json.put("alt_title", subject.altTitle);
			json.put("image", subject.image);
			json.put("pubdate", subject.year);
		} catch (Exception e) {
			json = null;
		}
		
		return json;
	}
	
	/**
	 * A null list gives null. Null elements are skipped because toJson returns null for them.
	 */
	public static JSONArray toJsonArray(List<FavoriteMovie> movieList) {
		JSONArray array = new JSONArray();
		try {
			for (FavoriteMovie subject : movieList) {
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
