/*
 * Supplies a device identifier that is generated once and then kept in the CustomImei preferences
 * file.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class CustomImeiPrefs {
    
    private static final String PREF_NAME = "CustomImei";
    
    private static void saveImei(Context context, String imei) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("customImei", imei);
        
        editor.commit();
    }
    
    public static String getImei(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        
        String imei = preferences.getString("customImei", "");
        if (imei.equals("")) {
            // An empty stored value triggers a new id: "rand_" followed by the random int as eight
            // hex digits. For example, 255 gives "rand_000000ff", and a negative int gives its
            // two's-complement form, such as -1 giving "rand_ffffffff".
            imei = String.format("rand_%08x", new Random().nextInt());
            saveImei(context, imei);
        }
        
        return imei;
    }

}
