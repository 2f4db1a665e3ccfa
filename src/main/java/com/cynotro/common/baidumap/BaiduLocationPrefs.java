/*
 * Keeps the last known location in the private SharedPreferences file named by PREFS_NAME, one key
 * per field: address texts, latitude and longitude as whole millionths of a degree, and the time
 * of the fix. Every setter opens an editor and commits at once, so each field is a separate
 * synchronous write, and a group of setters is not applied as one unit; getters return an empty
 * string or 0 for a key never written.
 */
package com.cynotro.common.baidumap;

import android.content.Context;
import android.content.SharedPreferences;

public class BaiduLocationPrefs {
	
	private static final String PREFS_NAME = "BaiduMapLoc";
		
	public static void setAddr(Context context, String addr) {
	    // Mode 0 is Context.MODE_PRIVATE; commit blocks until written and returns whether it
	    // succeeded, and that result is dropped here, as in every setter.
	    SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
	    editor.putString("addr", addr);
	    editor.commit();
	}
	
	public static String getAddr(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
	    // Storing null removes the key, so this then returns the empty default as well.
	    return settings.getString("addr", "");
	}

	public static void setBusiness(Context context, String business) {
	    SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
	    editor.putString("business", business);
	    editor.commit();
	}
	
	public static String getBusiness(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
	    return settings.getString("business", "");
	}
	
	public static void setProvince(Context context, String value) {
	    SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
	    editor.putString("province", value);
	    editor.commit();
	}
	
	public static String getProvince(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
	    return settings.getString("province", "");
	}
	
	public static void setCity(Context context, String value) {
	    SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
	    editor.putString("city", value);
	    editor.commit();
	}
	
	public static String getCity(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
	    return settings.getString("city", "");
	}
	
	public static void setDistrict(Context context, String value) {
	    SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
	    editor.putString("district", value);
	    editor.commit();
	}
	
	public static String getDistrict(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
	    return settings.getString("district", "");
	}

	public static void setStreet(Context context, String value) {
	    SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
	    editor.putString("street", value);
	    editor.commit();
	}
	
	public static String getStreet(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
	    return settings.getString("street", "");
	}
	
	/**
	 * Example: 39.915123 degrees is stored as 39915123.
	 */
	public static void setLatitudeE6(Context context, int latitude) {
	    SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
	    editor.putInt("latitudeE6", latitude);
	    editor.commit();
	}
	
	public static int getLatitudeE6(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
	    // 0 means either never stored or a true zero latitude; the two cannot be told apart.
	    return settings.getInt("latitudeE6", 0);
	}
	
	public static void setLongitudeE6(Context context, int longitude) {
	    SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
	    editor.putInt("longitudeE6", longitude);
	    editor.commit();
	}
	
	public static int getLongitudeE6(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
	    return settings.getInt("longitudeE6", 0);
	}

	/**
	 * Holds milliseconds since the epoch when the caller passes System.currentTimeMillis(), as
	 * BaiduMapHelper does.
	 */
	public static void setLatestLocTime(Context context, long timestamp) {
	    SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
	    editor.putLong("latestLocTime", timestamp);
	    editor.commit();
	}
	
	public static long getLatestLocTime(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
	    // 0 when no fix has been saved yet.
	    return settings.getLong("latestLocTime", 0);
	}

}
