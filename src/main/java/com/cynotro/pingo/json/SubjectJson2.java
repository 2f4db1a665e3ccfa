/*
 * Converts FavoriteBook subject entries to and from JSON, one at a time or as a list, using the
 * same keys in both directions.
 */
package com.cynotro.pingo.json;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cynotro.pingo.model.FavoriteBook;

public class SubjectJson2 {

	/**
	 * "id", "title", "alt", "alt_title" and "image" are required, and any missing key gives null.
	 * "pubdate" defaults to an empty string.
	 */
	public static FavoriteBook parseSubject(JSONObject jsonObject) {
		FavoriteBook subject;
		try {
			subject = new FavoriteBook();
			subject.id = jsonObject.getString("id");
			subject.title = jsonObject.getString("title");
			subject.alt = jsonObject.getString("alt");
			subject.altTitle = jsonObject.getString("alt_title");
			subject.image = jsonObject.getString("image");
			subject.pubDate = jsonObject.optString("pubdate", "");
		} catch (Exception e) {
			subject = null;
		}
		
		return subject;
	}
	
	public static JSONObject toJson(FavoriteBook subject) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", subject.id);
			json.put("title", subject.title);
			json.put("alt", subject.alt);
			json.put("alt_title", subject.altTitle);
			json.put("image", subject.image);
			// A null pubDate drops the key, which parseSubject reads back as an empty string. A
			// null required field also drops its key, and the parse then fails.
			json.put("pubdate", subject.pubDate);
		} catch (Exception e) {
			json = null;
		}
		
		return json;
	}
	
	public static JSONArray toJsonArray(List<FavoriteBook> bookList) {
		JSONArray array = new JSONArray();
		try {
			for (FavoriteBook subject : bookList) {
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
