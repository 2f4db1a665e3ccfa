/*
 * Stores one beauty-sticker switch in a preferences file named after this class, opened with
 * MODE_MULTI_PROCESS so other processes re-read the file. The switch is on until set to false, and
 * commit writes it synchronously.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynotro.common.app.AppContext;

public class BeautyStickerPrefs extends BasePreference {
    private static final String TAG = BeautyStickerPrefs.class.getSimpleName();
    
    private static String beautyStickerKey = "enableBeautySticker_v2";
    
    public static void setBeautyStickerEnabled(boolean value) {
        SharedPreferences preferences = AppContext.getContext().getSharedPreferences(TAG, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(beautyStickerKey, value);
        editor.commit();
    }
    
    public static boolean isBeautyStickerEnabled() {
        SharedPreferences preferences = AppContext.getContext().getSharedPreferences(TAG, Context.MODE_MULTI_PROCESS);
        return preferences.getBoolean(beautyStickerKey, true);
    }
}
