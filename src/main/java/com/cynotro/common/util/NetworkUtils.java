/*
 * Answers connectivity questions from ConnectivityManager's active network; every public method
 * goes through getActiveNetwork, so a missing service or no active network reads as offline.
 */
package com.cynotro.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * ConnectivityManager.TYPE_* of the connected network, -1 when offline.
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// A network that is present but not connected also gives -1.
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
