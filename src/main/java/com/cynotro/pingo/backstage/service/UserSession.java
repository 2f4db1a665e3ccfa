/*
 * Process-wide holder of login state: a user id with the time it was last set, plus a callback
 * flag, a login flag and a login time kept only in memory. The instance is created lazily and
 * loads the id and its time from LoginStatePrefs at creation. setUserId and refreshUserIdTime
 * write the id back to prefs. Every accessor except loadFromCache is synchronized on the instance.
 */
package com.cynotro.pingo.backstage.service;

import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.cache.flags.LoginStatePrefs;

public class UserSession {
    private static final String TAG = UserSession.class.getSimpleName();
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UserSession instance;
    private String userId;
    private long userIdTime;
    private boolean callbackRegistered = false;
    private long loginTime;
    private boolean loggedIn;

    private UserSession() {
        loadFromCache();
    }

    public static UserSession getInstance() {
        if (instance == null) {
            // Locks on the single static TAG object, so every first caller contends for the same
            // lock.
            synchronized (TAG) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /**
     * Not synchronized; calling it again overwrites the in-memory id and time with whatever prefs
     * hold.
     */
    public void loadFromCache() {
        userId = LoginStatePrefs.getLoginUserId(AppContext.getContext());
        userIdTime = LoginStatePrefs.getLoginTime(AppContext.getContext());
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
        // The timestamp is set in memory only; saveLoginUser is passed just the id.
        userIdTime = System.currentTimeMillis();
        LoginStatePrefs.saveLoginUser(AppContext.getContext(), userId);
    }

    public synchronized void refreshUserIdTime() {
        userIdTime = System.currentTimeMillis();
        LoginStatePrefs.saveLoginUser(AppContext.getContext(), userId);
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized long getUserIdTime() {
        return userIdTime;
    }

    public synchronized boolean hasUserId() {
        return !TextUtils.isEmpty(userId);
    }

    public synchronized void setCallbackRegistered(boolean bRegister) {
        callbackRegistered = bRegister;
    }

    public synchronized boolean isCallbackRegistered() {
        return callbackRegistered;
    }

    public synchronized void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public synchronized long getLoginTime() {
        return loginTime;
    }

    public synchronized void setLoggedIn(boolean bLoggedIn) {
        this.loggedIn = bLoggedIn;
    }

    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }

}
