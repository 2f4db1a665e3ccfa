/*
 * Reads the boot flash entry nested under "bootFlashInfo" into a TimeRangeKey with its image URL
 * and its start and end times.
 */
package com.cynotro.pingo.json;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.TimeRangeKey;

public class BootFlashJson {
	/**
	 * Any missing key yields null. jsonObject must be non-null, because only JSONException is
	 * caught.
	 */
	public static TimeRangeKey parseBootFlash(JSONObject jsonObject) {
		TimeRangeKey flash = null;
		try {
			JSONObject flashJson = jsonObject.getJSONObject("bootFlashInfo");
			if (flashJson != null) {
				flash = new TimeRangeKey();
				flash.imageUrl = flashJson.getString("imageUrl");
				flash.startMs = flashJson.getLong("startTime");
				flash.endMs = flashJson.getLong("endTime");
			}
		} catch (JSONException ex) {
		}
		
		return flash;
	}
}
