/*
 * Reads display metrics, build strings, a device identifier and GL ES support; the methods share
 * no state.
 */
package com.cynotro.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Screen metrics and device identity.
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	public static int getStatusBarHeight() {
		Resources res = Resources.getSystem();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the name is not found, so the height falls back to 0.
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * The IMEI where the phone gives it, else the Android id.
	 */
	public static String getImei(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without phone-state permission getDeviceId throws, and a device without telephony
			// may give a null manager; both land in the catch and fall through to the Android id.
			id = tm.getDeviceId();
		} catch (Exception e) {
			// no READ_PHONE_STATE
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	public static boolean isGles2Supported(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 is 2.0 and any
		// later version passes too.
		return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
	}
}
