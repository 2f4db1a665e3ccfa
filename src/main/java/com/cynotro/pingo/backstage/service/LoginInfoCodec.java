/*
 * Builds and reads a small JSON login record holding a device identifier and a login time in epoch
 * milliseconds.
 */
package com.cynotro.pingo.backstage.service;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.ScreenUtils;

import org.json.JSONObject;

public class LoginInfoCodec {
    public static final String KEY_LOGIN_USER_PEER_ID = "loginUserPeerID"; // 登录的设备ID
    public static final String KEY_LOGIN_TIME = "loginTime"; // 登录时间

    /**
     * Returns null if building fails. On success, the same timestamp written into the JSON is
     * stored in UserSession, so the two values agree.
     */
    public static String buildLoginInfo() {
        String result = null;
        JSONObject json = new JSONObject();
        long loginTime = System.currentTimeMillis();
        try {
            String userId = ScreenUtils.getImei(AppContext.getContext());
            json.put(KEY_LOGIN_USER_PEER_ID, userId);
            json.put(KEY_LOGIN_TIME, loginTime);
        } catch (Exception e) {
            json = null;
        }

        if (json != null) {
            result = json.toString();
            UserSession.getInstance().setLoginTime(loginTime);
        }

        return result;
    }

    /**
     * Returns null when content is not JSON, either key is missing, or loginTime cannot be read as
     * a number, so callers never get a half-filled LoginInfo.
     */
    public static LoginInfo parseLoginInfo(String content) {
        LoginInfo result = new LoginInfo();
        try {
            JSONObject json = new JSONObject(content);
            result.peerId = json.getString(KEY_LOGIN_USER_PEER_ID);
            result.loginTime = json.getLong(KEY_LOGIN_TIME);
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    public static class LoginInfo {
        public String peerId;
        public long loginTime;
    }

}
