/*
 * Decides for an incoming push message whether the notification path filters it, answering true or
 * false. The answer comes from the message type, user settings cached in NotifyCache, whether the
 * app is in the foreground, and rows found through UserContentProvider. shouldNotify handles the
 * global cases first, then dispatches on msgType to small checks that each read one NotifyCache
 * key. The lookup helpers query the provider for the logged-in user from UserSession and treat any
 * matching row as a hit; a thrown query is reported through EventReporter and counts as no hit.
 */
package com.cynotro.pingo.backstage.log;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.ProcessUtils;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.backstage.service.UserSession;
import com.cynotro.pingo.cache.database.util.UserContentProvider;
import com.cynotro.pingo.cache.flags.NotifyCache;
import com.cynotro.pingo.model.MessageDetail;
import com.cynotro.pingo.model.TopicInfo;

import java.util.Calendar;

public class NotificationFilter
{
    public static boolean shouldNotify( MessageDetail messageInfo )
    {
        // Null is checked first so the field reads below only see a message. Any of the three
        // conditions returns true before msgDisplay or msgType is read, and isInDisturbTime is
        // evaluated only when the app is not in the foreground.
        if ( messageInfo == null || ProcessUtils.isAppOnForeground( AppContext.getContext(), "com.cynotro.pingo" ) || isInDisturbTime() )
        {
            return true;
        }

        boolean result = true;

        // 只处理status为1的消息
        if ( messageInfo.msgDisplay != 1 )
        {
            return true;
        }

        // Types without a case, such as 0 and 4, fall to default and keep result true; 100 is the
        // only type fixed to false.
        switch ( messageInfo.msgType )
        {
            // 回复
            case 1:
                // 判断是否在黑名单中或者屏蔽中
                if ( !isNotBannedUser( messageInfo.topic.userInfo.uid ) && !isNotSameTopic( messageInfo.topic ) )
                {
                    result = shouldNotifyDefault();
                }

                break;
            // 新的漂流瓶
            case 2:
                result = shouldNotifyNewBottle();
                break;
            // 点赞
            case 3:
                result = shouldNotifyPraise();
                break;
            // 新粉丝
            case 5:
                result = shouldNotifyNewFans();
                break;
            // 评论
            case 6:
                result = shouldNotifyComment();
                break;
            // 空消息
            case 100:
                result = false;
                break;
            // 通知
            case 200:
                result = shouldNotifyNotice();
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Like the praise, comment, new-fans and notice checks below, this returns the inverse of the
     * cached flag for its key: true when the flag is off, false when it is on.
     */
    public static boolean shouldNotifyNewBottle()
    {
        return !NotifyCache.isNotifyEnabledForUser( "key_new_bottle" );
    }

    @Deprecated
    public static boolean shouldNotifyReply( TopicInfo info )
    {
        if ( info == null )
        {
            return true;
        }

        boolean result = true;

        // A row in the user table selects key_favo_replay, otherwise key_stranger_replay, and the
        // result is the inverse of that flag; info.userInfo must be non-null.
        if ( isFavoriteUser( info.userInfo.uid ) )
        {
            result = !NotifyCache.isNotifyEnabledForUser( "key_favo_replay" );
        }
        else
        {
            result = !NotifyCache.isNotifyEnabledForUser( "key_stranger_replay" );
        }

        return result;
    }

    public static boolean shouldNotifyPraise()
    {
        return !NotifyCache.isNotifyEnabledForUser( "key_praise" );
    }

    public static boolean shouldNotifyComment()
    {
        return !NotifyCache.isNotifyEnabledForUser( "key_comment" );
    }

    /**
     * Constant false, which is what case 1 of shouldNotify yields when both lookups return false.
     */
    public static boolean shouldNotifyDefault()
    {
        return false;
    }

    public static boolean shouldNotifyNewFans()
    {
        return !NotifyCache.isNotifyEnabledForUser( "key_new_fans" );
    }

    public static boolean shouldNotifyNotice()
    {
        return !NotifyCache.isNotifyEnabledForUser( "key_notice" );
    }

    /**
     * True when the user table has at least one row pairing the logged-in user with friendID;
     * false with no context, no logged-in user, a failed query or no row.
     */
    private static boolean isFavoriteUser( String friendID )
    {
        Context context = AppContext.getContext();

        if (context == null)
        {
            return false;
        }

        UserSession userSession = UserSession.getInstance();

        String loginUserID = userSession.getUserId();

        String[] selectionArgs = new String[] {loginUserID, friendID};

        if (TextUtils.isEmpty(loginUserID))
        {
            return false;
        }

        boolean result = false;

        String[] projection = new String[]{
                "friend_id"//好友id
        };

        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();

        try
        {
            cursor = resolver.query(UserContentProvider.USER_URI,
                    projection,
                    "login_user_id = ? and friend_id = ?",
                    selectionArgs,
                    null);
        }
        catch (Exception e)
        {
            // A thrown query leaves cursor null, so the method falls through to false.
            EventReporter.reportMultiProcessAccessDatabase( "is_favor_exception", e == null? "" : e.getClass().getSimpleName() );
        }

        // Only existence matters; the friend_id column is never read, and the cursor is closed on
        // both outcomes.
        if ( cursor != null && cursor.moveToFirst() )
        {
            // 找到了, result为true
            result = true;
        }

        if ( cursor != null )
        {
            cursor.close();
        }

        return result;
    }

    /**
     * True only when the key_disturb_time flag is on and the current minute of the day lies
     * strictly inside the stored section. Example: "22:00-07:30" splits on '-' or ':' into 22, 00,
     * 07, 30, giving start 1320 and end 450. Since start > end the window crosses midnight, so
     * 23:15 (1395) and 06:00 (360) are inside, while 22:00 (1320) itself is not.
     */
    private static boolean isInDisturbTime()
    {
        boolean result = false;
        if ( NotifyCache.isNotifyEnabledForUser( "key_disturb_time" ) )
        {
            Calendar calendar = Calendar.getInstance();
            int time = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            String disturbTime = NotifyCache.getCurrentDisturbTimeSection();

            if ( !TextUtils.isEmpty(disturbTime))
            {
                String[] times = disturbTime.split("-|:");
                // Anything but exactly four parts leaves result false. Each part must be numeric
                // after trimming, since Integer.valueOf throws NumberFormatException otherwise and
                // nothing here catches it.
                if (times != null && times.length == 4)
                {
                    int start = Integer.valueOf(times[0].trim()) * 60 + Integer.valueOf(times[1].trim());
                    int end = Integer.valueOf(times[2].trim()) * 60 + Integer.valueOf(times[3].trim());

                    // Equal start and end match neither branch, so a zero-length section never
                    // counts as disturb time.
                    if (start < end)
                    {
                        result = time > start && time < end;
                    }
                    else if (start > end)
                    {
                        result = time > start || time < end;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns true early when info, the context or the logged-in user is missing. Otherwise it is
     * true only when the chat table holds a row for the logged-in user and info.topicId.
     */
    private static boolean isNotSameTopic( TopicInfo info )
    {
        Context context = AppContext.getContext();

        if (info == null || context == null)
        {
            return true;
        }

        UserSession userSession = UserSession.getInstance();

        String loginUserID = userSession.getUserId();
        if (TextUtils.isEmpty(loginUserID))
        {
            return true;
        }

        boolean result = false;
        String[] projection = new String[]{"topic_id"};

        String[] selectionArgs = new String[] {loginUserID, info.topicId};

        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();

        try
        {
            Logger.debug("tag", "isSameTopic ");
            cursor = resolver.query(UserContentProvider.CHAT_URI, projection, "login_user_id = ? and topic_id = ? ", selectionArgs, null);
        }
        catch (Exception e)
        {
            EventReporter.reportMultiProcessAccessDatabase( "is_same_exception", e == null? "" : e.getClass().getSimpleName() );
        }

        if ( cursor != null && cursor.moveToFirst() )
        {
            // 找到了, result为true
            result = true;
        }

        if ( cursor != null)
        {
            cursor.close();
        }

        return result;
    }

    /**
     * Returns true early for an empty userID, no context or no logged-in user. Otherwise it is
     * true only when the topic table has a row for the logged-in user and userID. A failed query
     * is reported under the same event tag as isNotSameTopic and yields false.
     */
    public static boolean isNotBannedUser( String userID )
    {
        if (TextUtils.isEmpty(userID))
        {
            return true;
        }

        Context context = AppContext.getContext();

        if (context == null)
        {
            return true;
        }

        UserSession userSession = UserSession.getInstance();

        String loginUserID = userSession.getUserId();

        if (TextUtils.isEmpty(loginUserID))
        {
            return true;
        }

        boolean result = false;
        String[] projection = new String[]{"ban_user_info"};

        String[] selectionArgs = new String[] {loginUserID, userID};

        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();

        try
        {
            Logger.debug("tag", "isSameTopic ");
            cursor = resolver.query(UserContentProvider.TOPIC_URI, projection, "login_user_id = ? and user_id = ? ", selectionArgs, null);
        }
        catch (Exception e)
        {
            EventReporter.reportMultiProcessAccessDatabase( "is_same_exception", e == null? "" : e.getClass().getSimpleName() );
        }

        if ( cursor != null && cursor.moveToFirst() )
        {
            // 找到了, result为true
           result = true;
        }

        if ( cursor != null )
        {
            cursor.close();
        }

        return result;
    }
}
