/*
 * Compile-time switches; ENABLE_TEST_SERVER makes ServerUrls return the test endpoints.
 */
package com.cynotro.common.config;

public class DebugFlags {

	public static final boolean ENABLE_DEBUG_LOG = false;
	
	public static final boolean ENABLE_TEST_SERVER = false;
}
