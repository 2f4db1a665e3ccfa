/*
 * Stores three integer positions per message category and per current user in one private
 * preference file: a sort value, a read start mark and a read end mark. Each setter and getter
 * builds the same key from the caller's category key, a fixed infix and the current user's id, so
 * values are kept apart per account. Every getter returns 0 for a key never written. Every call
 * dereferences AccountManager's current user directly to get that id.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.account.manager.AccountManager;

/**
 * 消息中心标识缓存
 */
public class MessageCenterCache extends BasePreference {

    private static final String preferenceName = "MessageCenterPreference";

    /**
     * These category keys are meant as the first argument to the methods below; changing one of
     * these strings orphans the values already stored under it.
     */
    public static final String keyFriendApply = "key_friend_apply"; //交友申请
    public static final String keyPraise = "key_praise"; //赞
    public static final String keyFavo = "key_favo"; //粉
    public static final String keyTopicBottle = "key_topic_bottle"; //捡瓶子
    public static final String keyComment = "key_comment"; //评论
    public static final String keyNotify = "key_notify"; //公告
    public static final String keyTopicReply = "key_topic_reply"; //新回复过的Topic

    //记录已经治愈排序了多少(第一个未读的下标)
    public static void setSortValue(String key, int sort) {
        Context context = AppContext.getContext();
        // Example: keyPraise with user id 42 gives key_praise_sortValue_42, and the getter must
        // build the identical string to find it.
        final String preferenceKey = key + "_sortValue_" + AccountManager.getInstance().getCurrentUser().userId;
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE).edit();
        editor.putInt(preferenceKey, sort);
        // commit writes synchronously, and its boolean result is ignored here.
        editor.commit();
    }

    //获取当前已经治愈完成多少了(第一个未就读的下标)
    public static int getSortValue(String key) {
        Context context = AppContext.getContext();
        final String preferenceKey = key + "_sortValue_" + AccountManager.getInstance().getCurrentUser().userId;
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        // An unstored key reads as 0, so a fresh category starts at index 0.
        return sharedPreferences.getInt(preferenceKey, 0);
    }

    //某些消息是看到才去治愈的 , 这里记录第一个治愈的
    public static void setReadStartValue(String key, int sort) {
        Context context = AppContext.getContext();
        // The _readStartValue_ infix keeps this mark separate from the sort value of the same
        // category and user.
        final String preferenceKey = key + "_readStartValue_" + AccountManager.getInstance().getCurrentUser().userId;
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE).edit();
        editor.putInt(preferenceKey, sort);
        editor.commit();
    }

    /**
     * Counterpart of setReadStartValue, built on the same key pattern.
     */
    public static int getReadStartValue(String key) {
        Context context = AppContext.getContext();
        final String preferenceKey = key + "_readStartValue_" + AccountManager.getInstance().getCurrentUser().userId;
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt(preferenceKey, 0);
    }

    //某些消息是看到才去治愈的 , 这里记录最后一个没有去治愈的
    public static void setReadEndValue(String key, int sort) {
        Context context = AppContext.getContext();
        // Same key pattern with _readEndValue_; the start and end marks are written and read
        // independently of each other.
        final String preferenceKey = key + "_readEndValue_" + AccountManager.getInstance().getCurrentUser().userId;
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE).edit();
        editor.putInt(preferenceKey, sort);
        editor.commit();
    }

    public static int getReadEndValue(String key) {
        Context context = AppContext.getContext();
        final String preferenceKey = key + "_readEndValue_" + AccountManager.getInstance().getCurrentUser().userId;
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        // This also defaults to 0, so an unset start mark and an unset end mark both read as 0.
        return sharedPreferences.getInt(preferenceKey, 0);
    }
}
