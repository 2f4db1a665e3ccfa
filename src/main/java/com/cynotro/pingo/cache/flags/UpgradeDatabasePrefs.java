/*
 * Marks, per table name, that its data was copied during a database upgrade. Table "Chat" uses key
 * "Chat_hadCopy".
 */
package com.cynotro.pingo.cache.flags;

import com.cynotro.common.app.AppContext;

public class UpgradeDatabasePrefs extends BasePreference {

    private final static String PREF_NAME = "UpgradeDatabasePrefernce";
    
    public static void markDatabaseCopied(String tableName) {
        String key = tableName + "_hadCopy";
        
        saveBoolean(AppContext.getContext(), PREF_NAME, key, true);
    }
    
    public static boolean isDatabaseCopied(String tableName) {
        String key = tableName + "_hadCopy";
        
        return getBoolean(AppContext.getContext(), PREF_NAME, key);
    }
}
