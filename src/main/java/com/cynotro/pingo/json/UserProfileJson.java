/*
 * Parses a user profile page from JSON: string lists for tags and photos, the nested user, counts,
 * and three optional lists of favorite books, movies and music, each built by a separate item
 * parser. Failures are reported by printing the stack trace and returning null rather than by
 * throwing.
 */
package com.cynotro.pingo.json;

import com.cynotro.pingo.model.FavoriteBook;
import com.cynotro.pingo.model.FavoriteMovie;
import com.cynotro.pingo.model.FavoriteMusic;
import com.cynotro.pingo.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileJson {

	/**
	 * String列表转成Json数组
	 *
	 * @param jsonArray String列表
	 * @return Json数组{@link org.json.JSONArray}，列表为null时返回null
	 */
	public static JSONArray toJsonArray(final List<String> jsonArray) {
		// Returns null, not an empty array, for a null list, and keeps the list order.
		JSONArray jsonArrays = null;
		if (jsonArray != null) {
			jsonArrays = new JSONArray();
			for (String str : jsonArray) {
				jsonArrays.put(str);
			}
		}
		return jsonArrays;
	}

	/**
	 * 解析String类型的json数组
	 *
	 * @param jsonArray json数组{@link org.json.JSONArray}
	 * @return String列表
	 */
	public static ArrayList<String> parseStringList(JSONArray jsonArray) {
		if (jsonArray != null) {
			ArrayList<String> arrays = new ArrayList<String>();
			// One element that getString cannot read makes the whole list null, not a shorter one.
			for (int i = 0, size = jsonArray.length(); i < size; i++) {
				try {
					arrays.add(jsonArray.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
			return arrays;
		}
		return null;
	}

	/**
	 * 根据json解析用户信息
	 *
	 * @param json json{@link org.json.JSONObject}
	 * @return 用户信息{@link UserProfile}，解析失败时为null
	 */
	public static UserProfile parseUserProfile(JSONObject json) {
		if (json != null) {
			UserProfile profile = new UserProfile();

			try {
				// tags, photos and userInfo are read with getJSONArray and getJSONObject, so if
				// any of them is missing the call throws and the profile becomes null; location
				// and the two counts are optional.
				profile.tags = parseStringList(json.getJSONArray("tags"));
				profile.photos = parseStringList(json.getJSONArray("photos"));
				profile.location = json.optString("location");
				profile.user = UserProfileJson2.parseUserProfile(json.getJSONObject("userInfo"));
				profile.favoUserCount = json.optInt("favoUserCnt");
				profile.fansUserCount = json.optInt("fansUserCnt");

				// Each favorite list stays null when its key is absent, and null items from the
				// item parser are skipped.
				JSONArray books = json.optJSONArray("favoBooks");
				if (books != null) {
					profile.favoBooks = new ArrayList<FavoriteBook>();
					for (int i = 0; i < books.length(); i++) {
						// An element that is not an object throws and drops the whole profile.
						FavoriteBook book = SubjectJson2.parseSubject(books.getJSONObject(i));
						if (book != null) {
							profile.favoBooks.add(book);
						}
					}
				}

				JSONArray movies = json.optJSONArray("favoMovies");
				if (movies != null) {
					profile.favoMovies = new ArrayList<FavoriteMovie>();
					for (int i = 0; i < movies.length(); i++) {
						FavoriteMovie movie = SubjectBriefJson.parseSubjectBrief(movies.getJSONObject(i));
						if (movie != null) {
							profile.favoMovies.add(movie);
						}
					}
				}

				JSONArray musics = json.optJSONArray("favoMusics");
				if (musics != null) {
					profile.favoMusics = new ArrayList<FavoriteMusic>();
					for (int i = 0; i < musics.length(); i++) {
						FavoriteMusic music = SubjectAuthoredJson.parseSubjectAuthored(musics.getJSONObject(i));
						if (music != null) {
							profile.favoMusics.add(music);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

			return profile;
		}

		return null;
	}
}
