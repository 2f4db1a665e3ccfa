package com.cynotro.common.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Turns the debug log on for debuggable builds of the app.
 */
public class LogManager {

	private static final LogManager instance = new LogManager();

	public static LogManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			Logger.enabled = true;
		}
	}
}
