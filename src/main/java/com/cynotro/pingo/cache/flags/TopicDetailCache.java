/*
 * Stores string values for each topic, each detail key and the current user through the inherited
 * string helpers.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.account.manager.AccountManager;

public class TopicDetailCache extends BasePreference {

    private static final String preferenceName = "TopicDetailPreference";

    public static void setTopicDetail(String topicid, String key, String value) {
        Context context = AppContext.getContext();
        // The key joins topic id, key and user id with underscores; for example, topic 7, key a
        // and user 42 give 7_a_42.
        final String preferenceKey = topicid + "_" + key + "_" + AccountManager.getInstance().getCurrentUser().userId;
        saveString(context, preferenceName, preferenceKey, value);
    }

    public static String getTopicDetail(String topicid, String key) {
        Context context = AppContext.getContext();
        final String preferenceKey = topicid + "_" + key + "_" + AccountManager.getInstance().getCurrentUser().userId;
        // Reads through the three-argument getString, so the result for an unset key is whatever
        // that helper supplies.
        return getString(context, preferenceName, preferenceKey);
    }
}
