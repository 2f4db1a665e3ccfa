/*
 * Counts sent and received chat messages per current user and per key, in separate counters. For
 * uid "7" and key "k", received messages use "chat_message_num_accept_7_k" and sent ones
 * "chat_message_num_send_7_k".
 */
package com.cynotro.pingo.cache.flags;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.account.manager.AccountManager;

public class ChatPrefs extends BasePreference {
	private static final String PREF_NAME = "ChatPreference";

	/**
	 * Reads the current count and writes it back plus one, so a stored 3 becomes 4. The count read
	 * and the count written use the same key.
	 */
	public static void incrementMessageCount(String key, boolean isRecv) {
		int count = getMessageCount(key, isRecv) + 1;
		if (isRecv) {
			String newKey = "chat_message_num_accept_" 
						+ AccountManager.getInstance().getCurrentUser().uid + "_" + key;
			saveInt(AppContext.getContext(), PREF_NAME, newKey, count);
		}else {
			String newKey = "chat_message_num_send_" 
					+ AccountManager.getInstance().getCurrentUser().uid + "_" + key;
			saveInt(AppContext.getContext(), PREF_NAME, newKey, count);
		}
	}
	
	public static int getMessageCount(String key, boolean isRecv) {
		if (isRecv) {
			String newKey = "chat_message_num_accept_" 
					+ AccountManager.getInstance().getCurrentUser().uid + "_" + key;
			return getInt(AppContext.getContext(), PREF_NAME, newKey);
		}else {
			String newKey = "chat_message_num_send_" 
					+ AccountManager.getInstance().getCurrentUser().uid + "_" + key;
			return getInt(AppContext.getContext(), PREF_NAME, newKey);
		}
	}
}
