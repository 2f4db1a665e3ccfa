/*
 * Stores two integer counters per id and NotifyType through the inherited int helpers. One is a
 * count keyed by the type name followed by the id, and the other is a number count with _num_
 * between them. An empty id skips the write, and the reads then return 0 and 1 respectively.
 */
package com.cynotro.pingo.cache.flags;

import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.notify2.NotifyManager.NotifyListener.NotifyType;

public class SlidingMenuCache extends BasePreference {
    private static final String preferenceName = "SlidingMenuPreference";
    
    public static void setCount(String id, NotifyType type, int count) {
        if(!TextUtils.isEmpty(id)) {
            // There is no separator between the type name and the id.
            final String key = type.name() + id;
            saveInt(AppContext.getContext(), preferenceName, key, count);
        }
    }
    
    public static int getCount(String id, NotifyType type) {
        if(!TextUtils.isEmpty(id)) {
            final String key = type.name() + id;
            // Reads through the three-argument getInt, so the result for an unset key is whatever
            // that helper supplies.
            return getInt(AppContext.getContext(), preferenceName, key);
        }
        return 0;
    }
    
    public static void setNumCount(String id, NotifyType type, int count) {
        if(!TextUtils.isEmpty(id)) {
            final String key = type.name() + "_num_" + id;
            saveInt(AppContext.getContext(), preferenceName, key, count);
        }
    }
    
    public static int getNumCount(String id, NotifyType type) {
        if(!TextUtils.isEmpty(id)) {
            final String key = type.name() + "_num_" + id;
            // A default of 1 is passed for an unset key, matching the value returned for an empty
            // id.
            return getInt(AppContext.getContext(), preferenceName, key, 1);
        }
        return 1;
    }
}
