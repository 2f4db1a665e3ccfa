package com.cynotro.common.app;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own. BrotherApplication calls
 * init and then setup before anything else reads it.
 */
public class AppContext {

	private static Context context;

	public static void init(Context ctx) {
		context = ctx;
	}

	/**
	 * Keeps the application context, so what init was given is never an activity that could leak.
	 */
	public static void setup() {
		Context app = context.getApplicationContext();
		if (app != null) {
			context = app;
		}
	}

	public static Context getContext() {
		return context;
	}

	public static Context get() {
		return context;
	}

	public static Context getInstance() {
		return context;
	}

	/**
	 * The source ApiSigner reads the common request parameters from (device, version, session).
	 */
	public static Context getCommonParams() {
		return context;
	}
}
