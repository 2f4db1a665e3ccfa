/*
 * Holds the one process-wide login: the current UserInfo, the session id and token, and the
 * logged-in and logged-out flags. store mirrors these into UserStatePrefs and clear empties them
 * there. A login comes in through saveLoginInfo, or is restored at start by restoreLogin, which
 * with autoLogin calls refreshSession. The renewal answer reaches AutoLoginListener, which either
 * stores the new session or calls onSessionInvalid. Each change is announced to two listener
 * lists, and each list is walked over a copy, so a listener may register or unregister inside its
 * callback without breaking the loop. Only getInstance is synchronized; the fields themselves
 * carry no lock.
 */
package com.cynotro.pingo.account.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.AutoLoginApi;
import com.cynotro.pingo.cache.flags.UserStatePrefs;
import com.cynotro.pingo.json.UserProfileJson2;
import com.cynotro.pingo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user and its session. Both are kept in UserStatePrefs, so a restart restores them;
 * the server renews them through /user/autoLoginAccount.
 */
public class AccountManager {

    private static final String TAG = AccountManager.class.getSimpleName();

    /**
     * Told of the account from the application: login result, logout, update and invalid session.
     */
    public interface OnAccountListener {
        void onLogout();

        void onLoginFailed();

        void onLoginSuccess();

        void onAccountUpdated();

        void onAccountInvalid();
    }

    /**
     * Told of the account from the screens.
     */
    public interface AccountListener {
        void onLogin();

        void onLogout();

        void onInfoChanged();

        void onSessionChanged();

        void onInfoSynced();
    }

    /**
     * Created lazily by getInstance under the class lock and never replaced afterwards.
     */
    private static AccountManager instance;

    /**
     * Starts as an empty UserInfo rather than null, and clear puts a fresh empty one back, so
     * getUserId can read user.userId without a null check while logged out.
     */
    private UserInfo user = new UserInfo();
    private String sessionId = "";
    private String sessionToken = "";
    /**
     * loggedIn is set by restoreLogin, saveLoginInfo and setLoggedIn, and cleared only by clear.
     * loggedOut is set only by logout, so a session lost through onSessionInvalid leaves it false;
     * that is how an explicit logout is told apart from a lost session.
     */
    private boolean loggedIn;
    private boolean loggedOut;

    /**
     * The open-login listeners assign these three fields directly. store does not write them to
     * UserStatePrefs and clear does not reset them, so they start at 0 after a restart and keep
     * their old values after a logout.
     */
    public int firstLogin;
    public int isIntegrated;
    public int accountState;

    /**
     * registerListener and registerAccountListener skip a listener that is already present (by
     * equals), so each registered listener is told once per event.
     */
    private final List<OnAccountListener> onAccountListeners = new ArrayList<OnAccountListener>();
    private final List<AccountListener> accountListeners = new ArrayList<AccountListener>();

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    private AccountManager() {
    }

    public UserInfo getCurrentUser() {
        return user;
    }

    public String getUserId() {
        return user.userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public boolean isLogin() {
        return loggedIn;
    }

    /**
     * Flips only the flag; the session fields and UserStatePrefs are left as they are.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * True after an explicit logout in this run.
     */
    public boolean isLoggedOut() {
        return loggedOut;
    }

    public boolean isNewUser() {
        return firstLogin == 1;
    }

    /**
     * Returns false while logged out even if userId matches the empty user's id, and returns false
     * for a null id.
     */
    public boolean isSelf(String userId) {
        return loggedIn && userId != null && userId.equals(user.userId);
    }

    /**
     * Restores the saved login when the application starts, and tells the OnAccountListeners how
     * it went.
     */
    public void initUser() {
        // Passes false, so startup sends no network request and the listeners hear success or
        // failure at once. For example, with no saved login flag they get onLoginFailed before
        // initUser returns.
        if (restoreLogin(false)) {
            for (OnAccountListener listener : new ArrayList<OnAccountListener>(onAccountListeners)) {
                listener.onLoginSuccess();
            }
        } else {
            for (OnAccountListener listener : new ArrayList<OnAccountListener>(onAccountListeners)) {
                listener.onLoginFailed();
            }
        }
    }

    /**
     * Takes the user and session saved by the last login. With autoLogin the session is then
     * renewed with the server. Returns false when nothing usable is saved.
     */
    public boolean restoreLogin(boolean autoLogin) {
        Context context = AppContext.getContext();
        // The saved flag is checked first. After it, all three saved strings must be non-empty, or
        // the method returns false without touching the in-memory state.
        if (!UserStatePrefs.isLogined(context)) {
            return false;
        }
        String userInfoStr = UserStatePrefs.getUserInfo(context);
        String savedSessionId = UserStatePrefs.getSessionId(context);
        String savedSessionToken = UserStatePrefs.getSessionToken(context);
        if (TextUtils.isEmpty(userInfoStr) || TextUtils.isEmpty(savedSessionId)
                || TextUtils.isEmpty(savedSessionToken)) {
            return false;
        }
        try {
            // user is reassigned only when the parse succeeds. A JSONException returns false
            // before sessionId, sessionToken and loggedIn are touched, so the previous in-memory
            // state stays whole.
            user = UserProfileJson2.parseUserProfile(new JSONObject(userInfoStr));
        } catch (JSONException e) {
            Logger.error(TAG, "restoreLogin: " + e);
            return false;
        }
        sessionId = savedSessionId;
        sessionToken = savedSessionToken;
        loggedIn = true;
        // A restored login clears the explicit-logout mark left by an earlier logout in this run.
        loggedOut = false;

        // refreshSession is called only after loggedIn is true, because it returns at once when
        // not logged in.
        if (autoLogin) {
            refreshSession();
        }
        return true;
    }

    /**
     * Renews the session through /user/autoLoginAccount. A refused session logs the user out.
     */
    public void refreshSession() {
        // With no login there is no session to renew, so no request is sent.
        if (!loggedIn) {
            return;
        }
        AutoLoginApi.AutoLoginParams params = new AutoLoginApi.AutoLoginParams();
        params.userId = user.userId;
        params.sessionId = sessionId;
        params.sessionToken = sessionToken;
        // The listener keeps the session id that was sent, so it can recognise an answer that
        // arrives after that session has been replaced.
        new AutoLoginApi().sendRequest(params, new AutoLoginListener(params.sessionId));
    }

    /**
     * A login without a complete session is not kept.
     */
    public void checkLoginState() {
        // For example, if loggedIn is true but sessionToken is "", onSessionInvalid clears memory
        // and prefs and tells both listener lists.
        if (loggedIn && (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(sessionToken))) {
            onSessionInvalid();
        }
    }

    public void saveLoginInfo(UserInfo userInfo, String sessionId, String sessionToken) {
        // The new session is stored in memory and prefs before the flags change and before any
        // listener runs, so listeners that read getSessionId already see the new values.
        store(userInfo, sessionId, sessionToken);
        loggedIn = true;
        loggedOut = false;

        // The OnAccountListeners are always told before the AccountListeners, here and in every
        // other notification.
        for (OnAccountListener listener : new ArrayList<OnAccountListener>(onAccountListeners)) {
            listener.onLoginSuccess();
        }
        for (AccountListener listener : new ArrayList<AccountListener>(accountListeners)) {
            listener.onLogin();
        }
    }

    /**
     * Keeps a changed user record with the given session; listeners hear of it through
     * notifyAccountChanged.
     */
    public void saveAccount(UserInfo userInfo, String sessionId, String sessionToken) {
        // Neither loggedIn nor any listener is touched here; the caller has to follow with
        // notifyAccountChanged for anyone to hear of the change.
        store(userInfo, sessionId, sessionToken);
    }

    public void notifyAccountChanged() {
        for (OnAccountListener listener : new ArrayList<OnAccountListener>(onAccountListeners)) {
            listener.onAccountUpdated();
        }
        for (AccountListener listener : new ArrayList<AccountListener>(accountListeners)) {
            listener.onInfoChanged();
        }
    }

    public void logout() {
        // Unlike onSessionInvalid, this has no loggedIn guard, so calling it while logged out
        // still clears the prefs, marks loggedOut and notifies.
        clear();
        loggedOut = true;

        for (OnAccountListener listener : new ArrayList<OnAccountListener>(onAccountListeners)) {
            listener.onLogout();
        }
        for (AccountListener listener : new ArrayList<AccountListener>(accountListeners)) {
            listener.onLogout();
        }
    }

    /**
     * The server no longer knows the session: the user is logged out.
     */
    public void onSessionInvalid() {
        // This guard keeps repeated reports harmless. When two answers in a row report a dead
        // session, the first one clears the login and notifies the listeners; the second finds
        // loggedIn false and returns.
        if (!loggedIn) {
            return;
        }
        // loggedOut is not set here, which tells a lost session apart from an explicit logout.
        clear();

        for (OnAccountListener listener : new ArrayList<OnAccountListener>(onAccountListeners)) {
            listener.onAccountInvalid();
        }
        for (AccountListener listener : new ArrayList<AccountListener>(accountListeners)) {
            listener.onSessionChanged();
        }
    }

    public void registerListener(OnAccountListener listener) {
        if (!onAccountListeners.contains(listener)) {
            onAccountListeners.add(listener);
        }
    }

    public void registerAccountListener(AccountListener listener) {
        if (!accountListeners.contains(listener)) {
            accountListeners.add(listener);
        }
    }

    public void unregisterAccountListener(AccountListener listener) {
        accountListeners.remove(listener);
    }

    /**
     * The fields are assigned before the prefs are written, and the logged-in flag is saved last,
     * after the user record and session it vouches for.
     */
    private void store(UserInfo userInfo, String sessionId, String sessionToken) {
        this.user = userInfo;
        this.sessionId = sessionId;
        this.sessionToken = sessionToken;

        Context context = AppContext.getContext();
        UserStatePrefs.saveUserInfo(context, UserProfileJson2.toJson(userInfo).toString());
        UserStatePrefs.saveSessionId(context, sessionId);
        UserStatePrefs.saveSessionToken(context, sessionToken);
        UserStatePrefs.saveLogined(context, true);
    }

    private void clear() {
        // firstLogin, isIntegrated and accountState are left as they are; only the user, the
        // session and the logged-in state are reset.
        user = new UserInfo();
        sessionId = "";
        sessionToken = "";
        loggedIn = false;

        Context context = AppContext.getContext();
        UserStatePrefs.saveLogined(context, false);
        UserStatePrefs.saveUserInfo(context, "");
        UserStatePrefs.saveSessionId(context, "");
        UserStatePrefs.saveSessionToken(context, "");
    }

    /**
     * Answer of the session renewal: a new user record and session replace the old ones.
     */
    private class AutoLoginListener implements ResponseListener<BaseResult> {

        /**
         * The sessionId that was current when the renewal request was sent.
         */
        private final String requestSessionId;

        AutoLoginListener(String requestSessionId) {
            this.requestSessionId = requestSessionId;
        }

        @Override
        public void onSuccess(int code, BaseRequest.BaseResponse<BaseResult> response) {
            // a logout or another login since the request leaves the answer unused
            if (!loggedIn || !requestSessionId.equals(sessionId)) {
                return;
            }
            // There are three outcomes. Result 0 with data replaces the session. A positive result
            // means the session was refused. A negative result, or 0 without data, is ignored and
            // the current session kept.
            if (response.resultCode == 0 && response.data != null) {
                AutoLoginApi.AutoLoginResult result = (AutoLoginApi.AutoLoginResult) response.data;
                // Storing the new session changes sessionId, so any other renewal answer still in
                // flight with the old id is ignored by the check above.
                store(result.userInfo, result.sessionId, result.sessionToken);
                for (OnAccountListener listener : new ArrayList<OnAccountListener>(onAccountListeners)) {
                    listener.onAccountUpdated();
                }
                for (AccountListener listener : new ArrayList<AccountListener>(accountListeners)) {
                    listener.onInfoSynced();
                }
            } else if (response.resultCode > 0) {
                Logger.debug(TAG, "autoLogin refused, rtn : " + response.resultCode);
                // A refusal goes through the same path as a dead session reported by any other api
                // answer.
                onSessionInvalid();
            }
        }

        @Override
        public void onFailure(int code) {
            // A network failure leaves the current session in place; no retry is made here.
            Logger.debug(TAG, "autoLogin failed : " + code);
        }
    }
}
