/*
 * Supplies the base endpoints for the API, push, ms, opera list and find-app services. With
 * DebugFlags.ENABLE_TEST_SERVER true, each getter returns its fixed test endpoint; otherwise it
 * returns the JVM system property named in the call, falling back to the built-in production value
 * when that property is unset.
 */
package com.cynotro.common.config;

public class ServerUrls {

	private static final String API_URL = "http://api.service.example";
	private static final String TEST_API_URL = "http://test.api.service.example";

	/**
	 * The push endpoints use the tcp scheme with an explicit port, unlike the http endpoints.
	 */
	private static final String PUSH_URL = "tcp://push.service.example:8080";
	private static final String TEST_PUSH_URL = "tcp://test.push.service.example:8081";

	private static final String MS_URL = "http://ms.service.example";
	private static final String TEST_MS_URL = "http://test.ms.service.example";

	private static final String OPERA_LIST_URL = "http://www.service.example/operalist.html";
	private static final String TEST_OPERA_LIST_URL = "http://www.service.example/test_operalist.html";

	private static final String FIND_APP_URL = "http://a.service.example/static/findapp/";
	private static final String TEST_FIND_APP_URL = "http://test.a.service.example/static/findapp/";
	
	
	public static String getApiUrl() {
		if (DebugFlags.ENABLE_TEST_SERVER) {
			return TEST_API_URL;
		} else {
			// The property is read on every call, so setting pingo.api.url changes the result of
			// later calls; with it unset, API_URL is returned.
			return System.getProperty("pingo.api.url", API_URL);
		}
	}

	public static String getPushUrl() {
		if (DebugFlags.ENABLE_TEST_SERVER) {
			return TEST_PUSH_URL;
		} else {
			return System.getProperty("pingo.push.url", PUSH_URL);
		}
	}

	public static String getMsUrl() {
		if (DebugFlags.ENABLE_TEST_SERVER) {
			return TEST_MS_URL;
		} else {
			return System.getProperty("pingo.ms.url", MS_URL);
		}
	}

	public static String getOperaListUrl() {
		if (DebugFlags.ENABLE_TEST_SERVER) {
			return TEST_OPERA_LIST_URL;
		} else {
			return System.getProperty("pingo.operalist.url", OPERA_LIST_URL);
		}
	}

	public static String getFindAppUrl() {
		if (DebugFlags.ENABLE_TEST_SERVER) {
			return TEST_FIND_APP_URL;
		} else {
			return System.getProperty("pingo.findapp.url", FIND_APP_URL);
		}
	}
}
