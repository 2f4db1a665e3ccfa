/*
 * Wraps android.util.Log so debug and info output depend on one static switch, enabled, while
 * error output never does; every alias ends in debug or error.
 */
package com.cynotro.common.log;

import android.util.Log;

import com.cynotro.common.config.DebugFlags;

/**
 * Debug output goes to logcat only while logging is enabled (DebugFlags or a debuggable build,
 * see LogManager). Errors are always written.
 */
public class Logger {

	private static final String DEFAULT_TAG = "pingo";

	/**
	 * Package-private so LogManager can turn it on for a debuggable build.
	 */
	static boolean enabled = DebugFlags.ENABLE_DEBUG_LOG;

	private static final ThreadLocal<Long> beginTime = new ThreadLocal<Long>();

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void debug(String msg) {
		debug(DEFAULT_TAG, msg);
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void log(String msg) {
		debug(DEFAULT_TAG, msg);
	}

	/**
	 * Checks enabled before formatting, so disabled logging skips String.format; log("a", "b")
	 * picks the two-String overload, not this one.
	 */
	public static void log(String format, Object... args) {
		if (enabled) {
			debug(DEFAULT_TAG, String.format(format, args));
		}
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void debugTagged(String tag, String msg) {
		debug(tag, msg);
	}

	public static void print(String msg) {
		debug(DEFAULT_TAG, msg);
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	/**
	 * Starts timing on this thread; end(label) logs the milliseconds since.
	 */
	public static void begin() {
		beginTime.set(System.currentTimeMillis());
	}

	/**
	 * Nothing is logged on a thread that never called begin. Begin at 1000 ms and end at 1250 logs
	 * "label : 250ms"; a later end still measures from that same begin.
	 */
	public static void end(String label) {
		Long start = beginTime.get();
		if (start != null) {
			debug(DEFAULT_TAG, label + " : " + (System.currentTimeMillis() - start) + "ms");
		}
	}
}
