/*
 * Persists one app-wide boolean under a single key in a private preference file, and reads it back
 * as true when it has never been written.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;

public class HasCheckCache {
	
    /**
     * The file name comes from the class's simple name, so renaming the class points reads at a
     * new, empty file.
     */
    private static final String preferenceName = HasCheckCache.class.getSimpleName();
	
	private static final String keyHasCheck = "hasCheck";

	public static void setHasCheck(Context context, boolean hasCheck) {
		SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(keyHasCheck, hasCheck);
        editor.commit();
	}
	
	public static boolean isHasCheck(Context context) {
		return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getBoolean(keyHasCheck, true);
	}
	
}
