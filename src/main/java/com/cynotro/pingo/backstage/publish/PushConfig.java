/*
 * Builds the connection settings for the push client: server URL, a client id made from the device
 * IMEI and the logged-in user, and the topic list. buildPushInfos packs these into a single
 * SearchHistory entry.
 */
package com.cynotro.pingo.backstage.publish;

import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.config.ServerUrls;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.backstage.service.UserSession;
import com.cynotro.pingo.cache.flags.CustomImeiPrefs;
import com.cynotro.pingo.model.SearchHistory;

import java.util.ArrayList;

public class PushConfig
{
    private static final String TAG = PushConfig.class.getSimpleName();

    public static final String LOGIN_TOPIC_PREFIX = "pingo/login/";
    public static final String TOPIC_PREFIX = "pingo/topic/";
    public static final String OPERATION_TOPIC = "pingo/operation/android";

    public static final int TYPE_DEFAULT = 1;

    public PushConfig()
    {

    }

    public static String getPushUrl(int type)
    {
        // Returns the same server URL whatever the type.
        return ServerUrls.getPushUrl();
    }

    /**
     * Example: IMEI "356938035643809" and user id "1234" give "356938035643809000004d2", since
     * 1234 is 0x4d2 padded to eight hex digits. With no user id the suffix is "00000000". The user
     * id must parse as an int, or Integer.valueOf throws NumberFormatException.
     */
    public static String getClientId(int type)
    {
        // 本身取得的Imei号, 是否有效
        boolean isActualImeiValid = false;
        String imei =  ScreenUtils.getImei(AppContext.getContext());

        // 判断是否有效
        if (imei != null && imei.length() > 0 && !imei.equalsIgnoreCase("unknown"))
        {
            Logger.debug(TAG, "getClientID, imei is "+imei);
            isActualImeiValid = true;
        }
        else
        {
            Logger.debug(TAG, "getClientID, imei is invalid!");
        }

        // 如果Imei无效, 则取随机Imei号
        if (!isActualImeiValid)
        {
            imei = CustomImeiPrefs.getImei(AppContext.getContext());
            isActualImeiValid = true;
            Logger.debug(TAG, "getClientID, imei is set to random custom :" + imei);
        }

        if (isActualImeiValid)
        {
            // Imei正确情况下, 使用15位长度
            if (imei.length() > 15)
            {
                imei = imei.substring(0, 15);
                Logger.debug(TAG, "getClientID, imei is reset to "+imei);
            }
        }

        // 创建一个固定位数整形ID
        int userID = 0;
        String userStrID = UserSession.getInstance().getUserId();
        if (!TextUtils.isEmpty(userStrID))
        {
            userID = Integer.valueOf(userStrID);
            Logger.debug(TAG, "getClientID, userID is "+userStrID);
        }
        else
        {
            Logger.debug(TAG, "getClientID, userID is null!");
        }

        // 输出新的clientID
        String optimizeUserID = String.format("%08x", userID);
        String newClientID = String.valueOf(imei) + optimizeUserID;
        Logger.debug(TAG, "getClientID, final clientID = "+newClientID);

        // 返回为新格式
        return newClientID;
    }

    /**
     * Example: isLogin true with userId "42" gives ["pingo/topic/42", "pingo/operation/android"];
     * logged out gives only the operation topic, which is always last.
     */
    public static ArrayList<String> buildTopics( boolean isLogin, String userId )
    {
        ArrayList<String> result = new ArrayList<String>();

        if ( isLogin )
        {
            result.add(TOPIC_PREFIX + userId);
        }
        result.add( OPERATION_TOPIC );

        return result;
    }

    /**
     * SearchHistory carries the push settings: count is the type, host the push URL, cover the
     * client id, and items the topics. The topics are built as logged out, so items holds only the
     * operation topic.
     */
    public static ArrayList<SearchHistory> buildPushInfos()
    {
        ArrayList<SearchHistory> datas = new ArrayList<SearchHistory>();

        SearchHistory sh = new SearchHistory();
        sh.count = TYPE_DEFAULT;
        sh.host = getPushUrl( sh.count );
        // The client id is computed now, so it includes the logged-in user's id when one exists,
        // even though the topics are built as logged out.
        sh.cover = getClientId( sh.count );
        sh.items = buildTopics( false, null );
        datas.add( sh );

        return datas;
    }

}
