/*
 * Requests the detail of a user at most once per minute, using the last update time kept in
 * UserDetailUpdatePrefs; UserInfoUpdateCallback stores the outcome.
 */
package com.cynotro.pingo.profile.remote;

import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.api.user.UserDetailApi;
import com.cynotro.pingo.cache.flags.UserDetailUpdatePrefs;

public class UserInfoUpdater {

    protected static final String TAG = UserInfoUpdater.class.getSimpleName();

    private static final long MIN_REFRESH_INTERVAL_MS = 60000;

    public static void refreshUserInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        long lastUpdateTime = UserDetailUpdatePrefs.getLastUpdateTime(AppContext.getContext());
        long now = System.currentTimeMillis();
        // Example: with a last update at 100000 ms, a call at 130000 ms sees 30000 < 60000 and
        // returns.
        if (now - lastUpdateTime < MIN_REFRESH_INTERVAL_MS) {
            return;
        }

        UserDetailApi request = new UserDetailApi();
        UserDetailApi.UserDetailParams params = new UserDetailApi.UserDetailParams();
        params.targetUserId = userId;
        request.sendRequest(params, new UserInfoUpdateCallback());
        // Recording the send time right away throttles repeat calls before the reply arrives.
        UserDetailUpdatePrefs.saveLastUpdateTime(AppContext.getContext(), System.currentTimeMillis());
	}
}
