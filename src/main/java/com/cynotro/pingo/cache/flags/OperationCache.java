/*
 * Caches, per user id, a list of Opera items as a JSON array string, plus per-item flags and
 * timestamps, in one private preference file. The list passes through OperaParser in both
 * directions: toOperaJsonArray before storing and parseOperaList after reading. Per-item entries
 * are keyed by a prefix, the user id, an underscore and the opera id. For these per-item methods,
 * an empty id on either side means a write does nothing and a read returns a fixed value.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cynotro.pingo.model.Opera;
import com.cynotro.pingo.json.OperaParser;

import java.util.List;

import org.json.JSONArray;

public class OperationCache {
    private static final String preferenceName = "OperationPreference";

    public static void setOperationList(Context context, String userId, List<Opera> operas) {
        // There is no empty check on userId here, so a null id gives the key cache_null through
        // string concatenation.
        final String key = "cache_" + userId;
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE).edit();
        // Each call replaces the whole stored list; nothing is merged with the list already
        // stored.
        editor.putString(key, OperaParser.toOperaJsonArray(operas).toString());
        editor.commit();
    }

    public static List<Opera> getOperationList(Context context, String userId) {
        final String key = "cache_" + userId;
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        // The result is null when nothing has been cached for this user.
        String oper = sharedPreferences.getString(key, null);
        // Any exception while building or parsing the array, such as from missing or malformed
        // stored text, is caught and returned as null, so callers must handle null rather than an
        // empty list.
        try {
            return OperaParser.parseOperaList(new JSONArray(oper));
        } catch (Exception e) {
            return null;
        }
    }

    public static void setLastNotifyTime(Context context, String userId, long time) {
        if (!TextUtils.isEmpty(userId)) {
            final String key = "lastNotifyTime_" + userId;
            SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                    Context.MODE_PRIVATE).edit();
            editor.putLong(key, time);
            editor.commit();
        }
    }

    public static long getLastNotifyTime(Context context, String userId) {
        // 0 is returned both for an empty user id and when no time has been stored.
        long newTime = 0;
        if (!TextUtils.isEmpty(userId)) {
            final String key = "lastNotifyTime_" + userId;
            SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName,
                    Context.MODE_PRIVATE);
            newTime = sharedPreferences.getLong(key, newTime);
        }
        return newTime;
    }

    public static void setNotifyDisabled(Context context, String userId, String operaId) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(operaId)) {
            // Only true is ever written under this key, so once set, this class offers no way to
            // clear the flag.
            final String key = "nofityNolong_" + userId + "_" + operaId;
            SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                    Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, true);
            editor.commit();
        }
    }

    public static boolean isNotifyDisabled(Context context, String userId, String operaId) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(operaId)) {
            final String key = "nofityNolong_" + userId + "_" + operaId;
            return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getBoolean(
                    key, false);
        }
        // With an empty user id or opera id, notifications are reported as disabled.
        return true;
    }

    public static void setBrowseTime(Context context, String userId, String operaId) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(operaId)) {
            final String key = "browse_" + userId + "_" + operaId;
            SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                    Context.MODE_PRIVATE).edit();
            // Stores the current wall-clock time in milliseconds rather than a value passed in by
            // the caller.
            editor.putLong(key, System.currentTimeMillis());
            editor.commit();
        }
    }

    public static long getBrowseTime(Context context, String userId, String operaId) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(operaId)) {
            final String key = "browse_" + userId + "_" + operaId;
            return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getLong(key,
                    0);
        }
        // Returns 0 when either id is empty or nothing has been stored.
        return 0;
    }

    public static void setShared(Context context, String userId, String operaId, boolean shared) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(operaId)) {
            final String key = "share_" + userId + "_" + operaId;
            SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                    Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, shared);
            editor.commit();
        }
    }

    public static boolean isShared(Context context, String userId, String operaId) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(operaId)) {
            final String key = "share_" + userId + "_" + operaId;
            return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getBoolean(
                    key, false);
        }
        // With an empty user id or opera id, the item is reported as shared.
        return true;
    }
}
