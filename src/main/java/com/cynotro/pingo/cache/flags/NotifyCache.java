/*
 * Keeps per-account notification switches, a chat value, the do-not-disturb time section and a
 * hide-self flag in one preference file opened with MODE_MULTI_PROCESS. Boolean switches are keyed
 * by the switch name directly followed by the user id, while the time section uses the name, an
 * underscore and the id. Most methods take the id from AccountManager's current user.
 * getCurrentDisturbTimeSection and isNotifyEnabledForUser take it from UserSession instead, so the
 * two paths share entries only while both report the same id.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.backstage.service.UserSession;

/**
 * 通知服务标识缓存
 */
public class NotifyCache extends BasePreference {

    private static final String preferenceName = "SettingNofityPreference";
    //有新的瓶子
    public static final String keyNewBottle = "key_new_bottle";
    //陌生人回复自己的瓶子
    public static final String keyStrangerReplay = "key_stranger_replay";
    //粉丝或好友回复自己的瓶子
    public static final String keyFavoReplay = "key_favo_replay";
    //点赞
    public static final String keyPraise = "key_praise";
    //评论
    public static final String keyComment = "key_comment";
    //新粉丝
    public static final String keyNewFans = "key_new_fans";
    //聊天
    public static final String keyChat = "key_chat";
    //系统公告
    public static final String keyNotice = "key_notice";
    //勿扰模式
    public static final String keyDisturbTime = "key_disturb_time";
    //记录当前勿扰模式的时间段
    public static final String keyDisturbTimeSection = "key_disturb_time_section";

    //记录当前账号是否接受通知
    public static void setNotifyEnabled(String key, boolean enabled) {
        // A null or empty key is ignored, so no entry named by the user id alone is ever written.
        if (!TextUtils.isEmpty(key)) {
            Context context = AppContext.getContext();
            // Example: keyPraise with user id 42 gives key_praise42, with no separator between the
            // two parts.
            final String preferenceKey = key + AccountManager.getInstance().getCurrentUser().userId;
            SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
            editor.putBoolean(preferenceKey, enabled);
            editor.commit();
        }
    }

    //当前账号是否接受通知
    public static boolean isNotifyEnabled(String key) {
        // The default of true covers both an empty key and a switch never written, so
        // notifications count as on until they are turned off.
        boolean enabled =true;
        if (!TextUtils.isEmpty(key)) {
            Context context = AppContext.getContext();
            final String preferenceKey = key + AccountManager.getInstance().getCurrentUser().userId;
            SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName,
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            enabled = sharedPreferences.getBoolean(preferenceKey, true);
        }
        return enabled;
    }


    //记录聊天的值
    public static void setChatValue(int chatValue) {
        // The value is only written while logged in; otherwise the call does nothing.
        if (AccountManager.getInstance().isLogin()) {
            Context context = AppContext.getContext();
            // This key is keyChat directly followed by the user id, the same form the boolean
            // switches use.
            final String preferenceKey = NotifyCache.keyChat + AccountManager.getInstance().getCurrentUser().userId;
            SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
            editor.putInt(preferenceKey, chatValue);
            editor.commit();
        }
    }


    //取出聊天的值
    public static int getChatValue() {
        // 1 is returned when logged out or when nothing has been stored.
        int value =1;
        if (AccountManager.getInstance().isLogin()) {
            Context context = AppContext.getContext();
            final String preferenceKey = NotifyCache.keyChat + AccountManager.getInstance().getCurrentUser().userId;
            SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName,
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            value = sharedPreferences.getInt(preferenceKey, 1);
        }
        return value;
    }

    //记录当前Disturb时间段
    public static void setDisturbTimeSection(String key) {
        // An empty string is not stored, so this method cannot clear a section that is already
        // stored.
        if (!TextUtils.isEmpty(key)) {
            Context context = AppContext.getContext();
            final String preferenceKey = NotifyCache.keyDisturbTimeSection + "_" + AccountManager.getInstance().getCurrentUser().userId;
            SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
            editor.putString(preferenceKey, key);
            editor.commit();
        }
    }

    //获取当前的通知时间段
    public static String getDisturbTimeSection() {
        Context context = AppContext.getContext();
        final String preferenceKey = NotifyCache.keyDisturbTimeSection + "_" + AccountManager.getInstance().getCurrentUser().userId;
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // Returns an empty string when no section has been stored for this user.
        return sharedPreferences.getString(preferenceKey, "");
    }

    /**
     * Uses the same key as getDisturbTimeSection, but the id comes from UserSession rather than
     * AccountManager.
     */
    public static String getCurrentDisturbTimeSection(){
        Context context = AppContext.getContext();
        final String preferenceKey = NotifyCache.keyDisturbTimeSection + "_" + UserSession.getInstance().getUserId();
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getString(preferenceKey, "");
    }


    public static boolean isNotifyEnabledForUser(String key){
        boolean enabled = true;
        if (!TextUtils.isEmpty(key)) {
            Context context = AppContext.getContext();
            // The do-not-disturb switch starts from false and every other switch from true; a
            // stored value, if any, overrides either default.
            if(keyDisturbTime.equals(key))
                enabled = false;
            // Uses the same key format as isNotifyEnabled, so values written by setNotifyEnabled
            // are read here when both sources give the same user id.
            final String preferenceKey = key + UserSession.getInstance().getUserId();
            SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName,
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            enabled = sharedPreferences.getBoolean(preferenceKey, enabled);
        }
        return enabled;
    }

    public static void setHideSelf(boolean hide) {
        // The key is the hideSelf_ prefix plus the user id, stored through the inherited boolean
        // helper in the same file as the switches.
        String key = "hideSelf_" + AccountManager.getInstance().getCurrentUser().userId;
        saveBoolean(AppContext.getContext(), preferenceName, key, hide);
    }
    
    public static boolean isHideSelf() {
        String key = "hideSelf_" + AccountManager.getInstance().getCurrentUser().userId;
        // Reads through the inherited three-argument getBoolean, so the result for an unset key is
        // whatever that helper supplies.
        return getBoolean(AppContext.getContext(), preferenceName, key);
    }
}
