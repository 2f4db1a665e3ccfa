package com.cynotro.common.stat;

import com.cynotro.common.log.Logger;

import java.util.Map;

/**
 * The app's event statistics: each named event, with its parameters, goes to the stat log.
 */
public class JLogAgent {

	private static final String TAG = "JLogAgent";

	public static void onEvent(String eventId) {
		Logger.info(TAG, eventId);
	}

	public static void onEvent(String eventId, Map<String, String> args) {
		Logger.info(TAG, eventId + " " + args);
	}
}
