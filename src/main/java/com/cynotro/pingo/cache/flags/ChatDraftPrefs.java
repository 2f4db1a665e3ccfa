/*
 * Saves and reads chat drafts in the ChatDraftPreference file through the BasePreference string
 * helpers. The current user's uid is read on every call, so a draft saved under one login stays
 * hidden from another.
 */
package com.cynotro.pingo.cache.flags;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.account.manager.AccountManager;

/**
 * Drafts are per user: key is uid + "_draft_" + key.
 */
public class ChatDraftPrefs extends BasePreference {
	private static final String PREF_NAME = "ChatDraftPreference";

	public static void saveDraft(String key, String draft) {
		String newKey = AccountManager.getInstance().getCurrentUser().uid + "_draft_" + key;
		
		saveString(AppContext.getContext(), PREF_NAME, newKey, draft);
	}
	
	public static String getDraft(String key) {
		String newKey = AccountManager.getInstance().getCurrentUser().uid + "_draft_" + key;
		
		return getString(AppContext.getContext(), PREF_NAME, newKey);
	}
}
