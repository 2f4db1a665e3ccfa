/*
 * Parses hot-user banner entries (ID, image URL, integer type and jump URL) into LoginInfo, either
 * one at a time or from an array.
 */
package com.cynotro.pingo.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cynotro.pingo.model.LoginInfo;

public class HotUserBannerJson {

	/**
	 * All four keys are required; a missing one, or null input, gives null.
	 */
	public static LoginInfo parseHotUserBanner(JSONObject jsonObject) {
		LoginInfo loginInfo = new LoginInfo();
		try {
			loginInfo.bannerId = jsonObject.getString("hotUserBannerID");
			loginInfo.imageUrl = jsonObject.getString("imageUrl");
			loginInfo.jumpType = jsonObject.getInt("type");
			loginInfo.jumpUrl = jsonObject.getString("jumpUrl");
		} catch (Exception e) {
			loginInfo = null;
		}

		return loginInfo;
	}

	public static List<LoginInfo> parseHotUserBanners(JSONArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}

		List<LoginInfo> loginInfoArrayList = new ArrayList<LoginInfo>();

		// Elements that are not objects, or that fail to parse, are dropped, so the list can be
		// shorter than the array. A null array gives null.
		for (int i=0; i<jsonArray.length(); i++) {
			LoginInfo loginInfo = null;
			try {
				loginInfo = parseHotUserBanner((JSONObject)(jsonArray.get(i)));
			} catch (Exception ex) {
			}

			if (loginInfo != null)
				loginInfoArrayList.add(loginInfo);
		}

		return loginInfoArrayList;
	}
}
