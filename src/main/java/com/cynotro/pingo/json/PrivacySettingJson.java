package com.cynotro.pingo.json;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.MapSearchConfig;

public class PrivacySettingJson {

	/**
	 * Returns null for null input, or when "hideSelf" is missing or not an int. The value goes
	 * into hideSelf, which toJson writes back under the same key.
	 */
	public static MapSearchConfig parsePrivacySetting(JSONObject jsonObject) {
		MapSearchConfig options = null;
		if (jsonObject != null) {
			options = new MapSearchConfig();
			try {
				options.hideSelf = jsonObject.getInt("hideSelf");
			} catch (JSONException e) {
				options = null;
			}
		}
		
		return options;
	}
	
	/**
	 * Returns null for a null config.
	 */
	public static JSONObject toJson(MapSearchConfig config) {
                JSONObject jsonObject = null;
                if (config != null) {
                        jsonObject = new JSONObject();
                        try {
                                jsonObject.put("hideSelf", config.hideSelf);
			} catch (JSONException e) {
                                jsonObject = null;
                        }
                }

                return jsonObject;
    }
}
