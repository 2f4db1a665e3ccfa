package com.cynotro.common.log;

/**
 * Untagged info log under one fixed tag.
 */
public class JDLogger {

	private static final String TAG = "JDLogger";

	public static void info(String msg) {
		Logger.info(TAG, msg);
	}
}
