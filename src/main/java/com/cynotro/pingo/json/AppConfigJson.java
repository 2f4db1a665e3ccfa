/*
 * Builds AppConfig from the server's config object and back, mapping pushConfigInfo to pushConfig
 * and mapSearchConfigInfo to searchConfig through helper parsers and writers.
 */
package com.cynotro.pingo.json;

import com.cynotro.pingo.model.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据接口返回的数据初始化程序的配置信息
 */
public class AppConfigJson {
	public static AppConfig parseAppConfig(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		AppConfig appConfig = new AppConfig();

		// optJSONObject gives null for a missing key, and that null is passed on to the helper.
		JSONObject msgConfigJson = jsonObject.optJSONObject("pushConfigInfo");
		appConfig.pushConfig = MsgSettingParser.parseMsgSetting(msgConfigJson);

		JSONObject searchConfigJson = jsonObject.optJSONObject("mapSearchConfigInfo");
		appConfig.searchConfig = PrivacySettingJson.parsePrivacySetting(searchConfigJson);
		return appConfig;
	}

	public static JSONObject toJson(AppConfig config) {
		if (config == null) {
			return null;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("pushConfigInfo", MsgSettingParser.toMsgSettingJson(config.pushConfig));
			json.put("mapSearchConfigInfo", PrivacySettingJson.toJson(config.searchConfig));
		} catch (JSONException e) {
		}

		return json;
	}
}
