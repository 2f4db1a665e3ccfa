/*
 * Keeps one pending topic per logged-in user as TopicJson text, under a key built from the current
 * uid at each call. A save replaces any earlier topic for that user. A clear writes an empty
 * string, which getResend then reads as no topic.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.json.TopicJson;
import com.cynotro.pingo.model.TopicInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One pending topic per user, keyed by the current user's uid, e.g.
 * "BottleResendPreference_bob".
 */
public class BottleResendPrefs {
    
    private static final String PREF_NAME = "BottleResendPreference";
    
    public static void saveResend(Context context, TopicInfo topic) {
        if (topic != null) {
            String key = PREF_NAME + "_" + AccountManager.getInstance().getCurrentUser().uid;
            
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The topic is stored as TopicJson text, which getResend parses back with
            // TopicJson.parseTopic.
            editor.putString(key, TopicJson.toJson(topic).toString());
            
            editor.commit();
        }
    }

    public static TopicInfo getResend(Context context) {
        String key = PREF_NAME + "_" + AccountManager.getInstance().getCurrentUser().uid;
        
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A key that was never saved or was cleared yields "". new JSONObject("") throws
        // JSONException, so both cases return null.
        String topicStr = preferences.getString(key, "");

        TopicInfo topic = null;
        try {
            JSONObject json = new JSONObject(topicStr);
            topic = TopicJson.parseTopic(json);
        } catch (JSONException e) {
            
        }
        
        return topic;
    }
    
    public static void clearResend(Context context) {
        String key = PREF_NAME + "_" + AccountManager.getInstance().getCurrentUser().uid;
        
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writing "" rather than removing the key leaves getResend on the same null path as a key
        // that was never saved.
        editor.putString(key, "");
        
        editor.commit();
    }
}
