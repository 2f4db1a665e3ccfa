/*
 * Converts a location between JSON and LocationInfo: province, city, district, street and two
 * coordinates. Missing keys fall back to defaults during parsing instead of failing.
 */
package com.cynotro.pingo.json;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.LocationInfo;

public class GeoLocationJson {

	/**
	 * For a missing key, optString gives an empty string and optDouble gives NaN. Only null input,
	 * caught as NullPointerException, returns null.
	 */
	public static LocationInfo parseGeoLocation(JSONObject jsonObject) {
		LocationInfo location;
		try {
			location = new LocationInfo();
			location.province = jsonObject.optString("province");
			location.city = jsonObject.optString("city");
			location.district = jsonObject.optString("district");
			location.address = jsonObject.optString("street");
			location.longitude = jsonObject.optDouble("latitude");
			location.latitude = jsonObject.optDouble("longitude");
		} catch (Exception e) {
			location = null;
		}
		
		return location;
	}
	
	/**
	 * JSONObject.put rejects NaN with JSONException, so a location parsed without coordinates
	 * comes back as null here. location must be non-null, because only JSONException is caught.
	 */
	public static JSONObject toJson(LocationInfo location) {
                JSONObject jsonObject = null;
                try {
                        jsonObject = new JSONObject();
                        jsonObject.put("latitude", location.longitude);
                        jsonObject.put("longitude", location.latitude);
		jsonObject.put("city", location.city);
		jsonObject.put("district", location.district);
		jsonObject.put("province", location.province);
		jsonObject.put("street", location.address);
                } catch (JSONException e) {
                        jsonObject = null;
                }

                return jsonObject;
    }
}
